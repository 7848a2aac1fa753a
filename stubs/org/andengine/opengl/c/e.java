// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the texture manager.
// Not the engine's code; it keeps the list of loaded texture atlases.
package org.andengine.opengl.c;

import java.util.ArrayList;

public class e {
	private final ArrayList<org.andengine.opengl.c.a.a.a_2> loadedTextures = new ArrayList<org.andengine.opengl.c.a.a.a_2>();

	public synchronized void loadTexture(final org.andengine.opengl.c.a.a.a_2 pTexture) {
		if (!this.loadedTextures.contains(pTexture)) {
			this.loadedTextures.add(pTexture);
		}
	}

	public synchronized void unloadTexture(final org.andengine.opengl.c.a.a.a_2 pTexture) {
		this.loadedTextures.remove(pTexture);
	}

	public synchronized ArrayList<org.andengine.opengl.c.a.a.a_2> getLoadedTextures() {
		return new ArrayList<org.andengine.opengl.c.a.a.a_2>(this.loadedTextures);
	}
}
