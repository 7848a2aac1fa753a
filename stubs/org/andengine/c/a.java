// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the base of everything
// a scene holds (position and colour). Not the engine's code; draws nothing.
package org.andengine.c;

public class a {
	protected float x;
	protected float y;
	protected org.andengine.d.d.a_2 color;

	public a(final float pX, final float pY) {
		this.x = pX;
		this.y = pY;
	}

	/** Sets the position. */
	public void a(final float pX, final float pY) {
		this.x = pX;
		this.y = pY;
	}

	/** The x position. */
	public float f() {
		return this.x;
	}

	/** The y position. */
	public float g() {
		return this.y;
	}

	/** Sets the colour. */
	public void a(final org.andengine.d.d.a_2 pColor) {
		this.color = pColor;
	}

	public org.andengine.d.d.a_2 getColor() {
		return this.color;
	}
}
