// Stand-in for the AndEngine 2D game engine (org.andengine): texture options. Not the engine's
// code.
package org.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * Only a flag; AndEngine's keeps GL filter and wrap modes.
	 */
	public static final TextureOptions BILINEAR = new TextureOptions(true);

	private final boolean bilinear;

	private TextureOptions(final boolean pBilinear) {
		this.bilinear = pBilinear;
	}

	public boolean isBilinear() {
		return this.bilinear;
	}
}
