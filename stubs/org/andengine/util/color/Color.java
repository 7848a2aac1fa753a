// Stand-in for the AndEngine 2D game engine (org.andengine): a colour. Not the engine's code; it
// only holds the four channels.
package org.andengine.util.color;

/**
 * An RGBA colour with channels from 0 to 1. RED is opaque red (1, 0, 0, 1), the pen colour that
 * scripts of course version 4 and below get.
 */
public final class Color {
	public static final Color RED = new Color(1.0f, 0.0f, 0.0f, 1.0f);

	/**
	 * Fixed once built; AndEngine's Color has setters and packed ABGR values.
	 */
	private final float red;
	private final float green;
	private final float blue;
	private final float alpha;

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.red = pRed;
		this.green = pGreen;
		this.blue = pBlue;
		this.alpha = pAlpha;
	}

	public float getRed() {
		return this.red;
	}

	public float getGreen() {
		return this.green;
	}

	public float getBlue() {
		return this.blue;
	}

	public float getAlpha() {
		return this.alpha;
	}
}
