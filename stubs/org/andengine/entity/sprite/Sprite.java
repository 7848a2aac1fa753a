// Stand-in for the AndEngine 2D game engine (org.andengine): a sprite showing a texture region at
// (x, y), as large as the region. Not the engine's code; draws nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
	private final TextureRegion textureRegion;
	private final VertexBufferObjectManager vertexBufferObjectManager;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.textureRegion = pTextureRegion;
		this.vertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public TextureRegion getTextureRegion() {
		return this.textureRegion;
	}

	public float getWidth() {
		// A null region gives 0 in this stub, whereas AndEngine's Sprite reads the region's size
		// when it is built and fails on null.
		return this.textureRegion == null ? 0 : this.textureRegion.getWidth();
	}

	public float getHeight() {
		return this.textureRegion == null ? 0 : this.textureRegion.getHeight();
	}
}
