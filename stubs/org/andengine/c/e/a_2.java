// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a sprite showing a
// texture region at (x, y), as large as the region. Not the engine's code; draws nothing.
package org.andengine.c.e;

public class a_2 extends org.andengine.c.a {
	private final org.andengine.opengl.c.c.c textureRegion;
	private final org.andengine.opengl.d.e vertexBufferObjectManager;

	public a_2(final float pX, final float pY, final org.andengine.opengl.c.c.c pTextureRegion,
			final org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(pX, pY);
		this.textureRegion = pTextureRegion;
		this.vertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public org.andengine.opengl.c.c.c getTextureRegion() {
		return this.textureRegion;
	}

	public float getWidth() {
		return this.textureRegion == null ? 0 : this.textureRegion.getWidth();
	}

	public float getHeight() {
		return this.textureRegion == null ? 0 : this.textureRegion.getHeight();
	}
}
