// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a bitmap texture
// atlas. Not the engine's code: it keeps its sources, and loading it (j) registers it with the
// texture manager and takes each source's bitmap as the texture's pixels (unload drops both).
// Nothing is uploaded.
package org.andengine.opengl.c.a.a;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class a_2 {
	private final org.andengine.opengl.c.e textureManager;
	private final int width;
	private final int height;
	private final org.andengine.opengl.c.f textureOptions;
	private final ArrayList<org.andengine.opengl.c.a.a.a.b> sources = new ArrayList<org.andengine.opengl.c.a.a.a.b>();
	private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private boolean loaded;

	public a_2(final org.andengine.opengl.c.e pTextureManager, final int pWidth, final int pHeight,
			final org.andengine.opengl.c.f pTextureOptions) {
		this.textureManager = pTextureManager;
		this.width = pWidth;
		this.height = pHeight;
		this.textureOptions = pTextureOptions;
	}

	/** Adds a source at its own place in the atlas. */
	public void a(final org.andengine.opengl.c.a.a.a.b pSource) {
		this.sources.add(pSource);
	}

	/** Loads the atlas: each source's bitmap (ARGB_8888) becomes part of the texture. */
	public void j() {
		this.bitmaps.clear();
		for (final org.andengine.opengl.c.a.a.a.b source : this.sources) {
			this.bitmaps.add(source.a(Bitmap.Config.ARGB_8888));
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

	public org.andengine.opengl.c.f getTextureOptions() {
		return this.textureOptions;
	}

	public ArrayList<org.andengine.opengl.c.a.a.a.b> getSources() {
		return new ArrayList<org.andengine.opengl.c.a.a.a.b>(this.sources);
	}

	/** The bitmaps taken from the sources at the last load, in the order they were added. */
	public ArrayList<Bitmap> getBitmaps() {
		return new ArrayList<Bitmap>(this.bitmaps);
	}
}
