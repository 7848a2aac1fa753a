// Stand-in for the AndEngine 2D game engine (org.andengine): a rectangle from its corner (x, y); it
// starts 1 x 1 and its width and height may be negative. Not the engine's code.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Shape {
	private float width = 1.0f;
	private float height = 1.0f;

	public Rectangle(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 1.0f, pVertexBufferObjectManager);
	}

	public void setWidth(final float pWidth) {
		this.width = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.height = pHeight;
	}

	public float getWidth() {
		return this.width;
	}

	public float getHeight() {
		return this.height;
	}
}
