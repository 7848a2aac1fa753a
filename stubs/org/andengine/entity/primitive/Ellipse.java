// Stand-in for the AndEngine 2D game engine (org.andengine): an ellipse outline given by its centre
// and its two radii. Not the engine's code.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ellipse extends Shape {
	private final float radiusX;
	private final float radiusY;

	public Ellipse(final float pCenterX, final float pCenterY, final float pRadiusX, final float pRadiusY, final float pLineWidth,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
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
