// Stand-in for the AndEngine 2D game engine (org.andengine): the base of the drawn shapes (line
// width). Not the engine's code; draws nothing.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Shape extends Entity {
	protected float lineWidth;
	protected final VertexBufferObjectManager vertexBufferObjectManager;

	public Shape(final float pX, final float pY, final float pLineWidth, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.lineWidth = pLineWidth;
		this.vertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public void setLineWidth(final float pLineWidth) {
		this.lineWidth = pLineWidth;
	}

	public float getLineWidth() {
		return this.lineWidth;
	}
}
