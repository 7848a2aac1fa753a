// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the factory for
// texture regions of bitmap atlases. Not the engine's code.
package org.andengine.opengl.c.a.a;

import android.content.Context;

public final class b {

	private b() {
	}

	/** Adds the asset (a path inside assets/) to the atlas at (0, 0) and returns its region. */
	public static org.andengine.opengl.c.c.c a(final a_2 pAtlas, final Context pContext, final String pAssetPath) {
		final org.andengine.opengl.c.a.a.a.a source = new org.andengine.opengl.c.a.a.a.a(pContext, pAssetPath);
		pAtlas.a(source);
		return org.andengine.opengl.c.c.d.a(pAtlas, source);
	}
}
