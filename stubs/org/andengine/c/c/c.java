// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the listener for
// touches on a scene. Not the engine's code.
package org.andengine.c.c;

public interface c {
	/** A touch on the scene; true if it was handled. */
	boolean a(org.andengine.input.a.a_2 pTouchEvent);
}
