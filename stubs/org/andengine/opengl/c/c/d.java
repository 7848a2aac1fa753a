// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the texture region
// factory. Not the engine's code.
package org.andengine.opengl.c.c;

public final class d {

	private d() {
	}

	/** The region of the atlas that the source (already added to it) covers. */
	public static c a(final org.andengine.opengl.c.a.a.a_2 pAtlas, final org.andengine.opengl.c.a.b.a_2 pSource) {
		return new c(pAtlas, pSource.getTextureX(), pSource.getTextureY(), pSource.getTextureWidth(),
				pSource.getTextureHeight());
	}
}
