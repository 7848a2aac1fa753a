// Stand-in for the AndEngine 2D game engine (org.andengine): a circle outline given by its centre
// and radius. Not the engine's code.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Circle extends Shape {
	private final float radius;

	public Circle(final float pCenterX, final float pCenterY, final float pRadius, final float pLineWidth,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pCenterX, pCenterY, pLineWidth, pVertexBufferObjectManager);
		this.radius = pRadius;
	}

	public float getRadius() {
		return this.radius;
	}
}
