// Stand-in for the AndEngine 2D game engine (org.andengine): a texture region, the part of an atlas
// a sprite shows. Not the engine's code; holds state only.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
	private final BitmapTextureAtlas texture;
	private final float x;
	private final float y;
	private final float width;
	private final float height;

	public TextureRegion(final BitmapTextureAtlas pTexture, final float pX, final float pY, final float pWidth,
			final float pHeight) {
		// AndEngine's region also derives U/V coordinates from the atlas size; none are kept here.
		this.texture = pTexture;
		this.x = pX;
		this.y = pY;
		this.width = pWidth;
		this.height = pHeight;
	}

	public BitmapTextureAtlas getTexture() {
		return this.texture;
	}

	public float getTextureX() {
		return this.x;
	}

	public float getTextureY() {
		return this.y;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}
}
