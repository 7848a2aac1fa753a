// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the base of the drawn
// shapes (line width). Not the engine's code; draws nothing.
package org.andengine.c.d;

public class d extends org.andengine.c.a {
	protected float lineWidth;
	protected final org.andengine.opengl.d.e vertexBufferObjectManager;

	public d(final float pX, final float pY, final float pLineWidth, final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY);
		this.lineWidth = pLineWidth;
		this.vertexBufferObjectManager = pVertexBufferObjectManager;
	}

	/** Sets the line width. */
	public void c(final float pLineWidth) {
		this.lineWidth = pLineWidth;
	}

	public float getLineWidth() {
		return this.lineWidth;
	}
}
