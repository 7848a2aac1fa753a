// Stand-in for the AndEngine 2D game engine (org.andengine): a mesh of points relative to (x, y),
// of which the first vertex-count are used. Not the engine's code; it copies the points it is
// given, so the caller may reuse its arrays.
package org.andengine.entity.primitive;

import java.util.Arrays;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Polygon extends Shape {
	private float[] xPoints;
	private float[] yPoints;
	private int vertexCount;
	private DrawMode drawMode;

	public Polygon(final float pX, final float pY, final float[] pXPoints, final float[] pYPoints,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 1.0f, pVertexBufferObjectManager);
		this.xPoints = pXPoints.clone();
		this.yPoints = pYPoints.clone();
		this.vertexCount = pXPoints.length;
	}

	/** Sets how many of the points are used. */
	public void setVertexCountToDraw(final int pVertexCount) {
		this.vertexCount = pVertexCount;
	}

	/** Sets how the points are joined. */
	public void setDrawMode(final DrawMode pDrawMode) {
		this.drawMode = pDrawMode;
	}

	/** Takes new points. */
	public void updateVertices(final float[] pXPoints, final float[] pYPoints) {
		this.xPoints = pXPoints.clone();
		this.yPoints = pYPoints.clone();
	}

	public int getVertexCount() {
		return this.vertexCount;
	}

	public DrawMode getDrawMode() {
		return this.drawMode;
	}

	/** The x values of the used points. */
	public float[] getXPoints() {
		return Arrays.copyOf(this.xPoints, Math.min(this.vertexCount, this.xPoints.length));
	}

	/** The y values of the used points. */
	public float[] getYPoints() {
		return Arrays.copyOf(this.yPoints, Math.min(this.vertexCount, this.yPoints.length));
	}
}
