// Stand-in for the AndEngine 2D game engine (org.andengine): the texture manager. Not the engine's
// code; it keeps the list of loaded texture atlases.
package org.andengine.opengl.texture;

import java.util.ArrayList;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final ArrayList<BitmapTextureAtlas> loadedTextures = new ArrayList<BitmapTextureAtlas>();

	/**
	 * Listed at once; AndEngine's manager queues it for upload on the GL thread.
	 */
	public synchronized void loadTexture(final BitmapTextureAtlas pTexture) {
		if (!this.loadedTextures.contains(pTexture)) {
			this.loadedTextures.add(pTexture);
		}
	}

	public synchronized void unloadTexture(final BitmapTextureAtlas pTexture) {
		this.loadedTextures.remove(pTexture);
	}

	public synchronized ArrayList<BitmapTextureAtlas> getLoadedTextures() {
		return new ArrayList<BitmapTextureAtlas>(this.loadedTextures);
	}
}
