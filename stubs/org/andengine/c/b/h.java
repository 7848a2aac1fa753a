// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a circle outline given
// by its centre and radius. Not the engine's code.
package org.andengine.c.b;

public class h extends org.andengine.c.d.d {
	private final float radius;

	public h(final float pCenterX, final float pCenterY, final float pRadius, final float pLineWidth,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pCenterX, pCenterY, pLineWidth, pVertexBufferObjectManager);
		this.radius = pRadius;
	}

	public float getRadius() {
		return this.radius;
	}
}
