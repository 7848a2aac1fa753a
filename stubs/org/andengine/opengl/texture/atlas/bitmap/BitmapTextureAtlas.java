// Stand-in for the AndEngine 2D game engine (org.andengine): a bitmap texture atlas. Not the
// engine's code: it keeps its sources, and loading it registers it with the texture manager and
// takes each source's bitmap as the texture's pixels (unload drops both). Nothing is uploaded.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas {
	private final TextureManager textureManager;
	private final int width;
	private final int height;
	private final TextureOptions textureOptions;
	private final ArrayList<IBitmapTextureAtlasSource> sources = new ArrayList<IBitmapTextureAtlasSource>();
	private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private boolean loaded;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		this.textureManager = pTextureManager;
		this.width = pWidth;
		this.height = pHeight;
		this.textureOptions = pTextureOptions;
	}

	/** Adds a source at its own place in the atlas. */
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource) {
		this.sources.add(pSource);
	}

	/** Loads the atlas: each source's bitmap (ARGB_8888) becomes part of the texture. */
	public void load() {
		// Decodes every source here and at once; AndEngine's load only hands the atlas to the
		// texture manager, which decodes the bitmaps later when uploading on the GL thread.
		this.bitmaps.clear();
		for (final IBitmapTextureAtlasSource source : this.sources) {
			this.bitmaps.add(source.onLoadBitmap(Bitmap.Config.ARGB_8888));
		}
		this.loaded = true;
		this.textureManager.loadTexture(this);
	}

	/** Unloads the atlas: the texture manager drops it and its pixels are let go. */
	public void unload() {
		this.bitmaps.clear();
		this.loaded = false;
		this.textureManager.unloadTexture(this);
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public TextureOptions getTextureOptions() {
		return this.textureOptions;
	}

	public ArrayList<IBitmapTextureAtlasSource> getSources() {
		return new ArrayList<IBitmapTextureAtlasSource>(this.sources);
	}

	/** The bitmaps taken from the sources at the last load, in the order they were added. */
	public ArrayList<Bitmap> getBitmaps() {
		return new ArrayList<Bitmap>(this.bitmaps);
	}
}
