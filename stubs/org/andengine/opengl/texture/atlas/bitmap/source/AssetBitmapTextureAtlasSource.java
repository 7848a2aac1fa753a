// Stand-in for the AndEngine 2D game engine (org.andengine): a bitmap atlas source read from a file
// in the app's assets. Not the engine's code. Its size is read from the asset when it is made; an
// asset that cannot be read gives size 0 x 0 and a null bitmap, as the engine logs and goes on.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class AssetBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final Context context;
	private final String assetPath;

	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath) {
		this(pContext, pAssetPath, readBounds(pContext, pAssetPath));
	}

	private AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath, final BitmapFactory.Options pBounds) {
		super(Math.max(pBounds.outWidth, 0), Math.max(pBounds.outHeight, 0));
		this.context = pContext;
		this.assetPath = pAssetPath;
	}

	private static BitmapFactory.Options readBounds(final Context pContext, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = pContext.getAssets().open(pAssetPath);
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			Log.e("AndEngine", "Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
		} finally {
			close(in);
		}
		return options;
	}

	private static void close(final InputStream pIn) {
		if (pIn != null) {
			try {
				pIn.close();
			} catch (final IOException ignored) {
			}
		}
	}

	public String getAssetPath() {
		return this.assetPath;
	}

	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		InputStream in = null;
		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = pBitmapConfig;
			in = this.context.getAssets().open(this.assetPath);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			Log.e("AndEngine", "Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + this.assetPath, e);
			return null;
		} finally {
			close(in);
		}
	}
}
