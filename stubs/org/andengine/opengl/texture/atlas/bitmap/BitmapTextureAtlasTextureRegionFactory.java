// Stand-in for the AndEngine 2D game engine (org.andengine): the factory for texture regions of
// bitmap atlases. Not the engine's code.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;

public final class BitmapTextureAtlasTextureRegionFactory {

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	/** Adds the asset (a path inside assets/) to the atlas at (0, 0) and returns its region. */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath) {
		// AndEngine's factory prefixes the setAssetBasePath folder and takes a place; this one
		// does neither.
		final AssetBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(pContext, pAssetPath);
		pAtlas.addTextureAtlasSource(source);
		return TextureRegionFactory.extractFromTexture(pAtlas, source);
	}
}
