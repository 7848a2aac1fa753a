// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): an ellipse outline
// given by its centre and its two radii. Not the engine's code.
package org.andengine.c.b;

public class c extends org.andengine.c.d.d {
	private final float radiusX;
	private final float radiusY;

	public c(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY, final float pLineWidth,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pCenterX, pCenterY, pLineWidth, pVertexBufferObjectManager);
		this.radiusX = pRadiusX;
		this.radiusY = pRadiusY;
	}

	public float getRadiusX() {
		return this.radiusX;
	}

	public float getRadiusY() {
		return this.radiusY;
	}
}
