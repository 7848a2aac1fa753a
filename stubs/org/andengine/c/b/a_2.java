// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a rectangle from its
// corner (x, y); it starts 1 x 1 and its width and height may be negative. Not the engine's code.
package org.andengine.c.b;

public class a_2 extends org.andengine.c.d.d {
	private float width = 1.0f;
	private float height = 1.0f;

	public a_2(final float pX, final float pY, final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY, 1.0f, pVertexBufferObjectManager);
	}

	/** Sets the width. */
	public void d(final float pWidth) {
		this.width = pWidth;
	}

	/** Sets the height. */
	public void e(final float pHeight) {
		this.height = pHeight;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}
}
