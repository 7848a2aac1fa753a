// Stand-in for the AndEngine 2D game engine (org.andengine): the base of texture atlas sources. Not
// the engine's code. mTextureX and mTextureY are the source's place in its atlas (0, 0).
package org.andengine.opengl.texture.atlas.source;

public abstract class BaseTextureAtlasSource {
	protected int mTextureX;
	protected int mTextureY;
	protected final int mTextureWidth;
	protected final int mTextureHeight;

	/**
	 * AndEngine's constructor also takes the place, which here stays (0, 0).
	 */
	public BaseTextureAtlasSource(final int pTextureWidth, final int pTextureHeight) {
		this.mTextureWidth = pTextureWidth;
		this.mTextureHeight = pTextureHeight;
	}

	public int getTextureX() {
		return this.mTextureX;
	}

	public int getTextureY() {
		return this.mTextureY;
	}

	public int getTextureWidth() {
		return this.mTextureWidth;
	}

	public int getTextureHeight() {
		return this.mTextureHeight;
	}
}
