// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a colour
// (util.color). Not the engine's code; it only holds the four channels.
package org.andengine.d.d;

/**
 * An RGBA colour with channels from 0 to 1. c is opaque red (1, 0, 0, 1), the pen colour that
 * scripts of course version 4 and below get.
 */
public final class a_2 {
	public static final a_2 c = new a_2(1.0f, 0.0f, 0.0f, 1.0f);

	private final float red;
	private final float green;
	private final float blue;
	private final float alpha;

	public a_2(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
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
