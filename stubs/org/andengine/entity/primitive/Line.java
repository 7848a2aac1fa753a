// Stand-in for the AndEngine 2D game engine (org.andengine): a straight line from (x1, y1) to (x2,
// y2). Not the engine's code.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Shape {
	private float x2;
	private float y2;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1, pLineWidth, pVertexBufferObjectManager);
		this.x2 = pX2;
		this.y2 = pY2;
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
		this.x = pX1;
		this.y = pY1;
		this.x2 = pX2;
		this.y2 = pY2;
	}

	public float getX1() {
		return this.x;
	}

	public float getY1() {
		return this.y;
	}

	public float getX2() {
		return this.x2;
	}

	public float getY2() {
		return this.y2;
	}
}
