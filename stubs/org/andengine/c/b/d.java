// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a straight line from
// (x1, y1) to (x2, y2). Not the engine's code.
package org.andengine.c.b;

public class d extends org.andengine.c.d.d {
	private float x2;
	private float y2;

	public d(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX1, pY1, pLineWidth, pVertexBufferObjectManager);
		this.x2 = pX2;
		this.y2 = pY2;
	}

	/** Sets both ends. */
	public void a(final float pX1, final float pY1, final float pX2, final float pY2) {
		this.x = pX1;
		this.y = pY1;
		this.x2 = pX2;
		this.y2 = pY2;
	}

	/** x1. */
	public float q() {
		return this.x;
	}

	/** y1. */
	public float r() {
		return this.y;
	}

	public float getX2() {
		return this.x2;
	}

	public float getY2() {
		return this.y2;
	}
}
