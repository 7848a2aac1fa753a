// Stand-in for the AndEngine 2D game engine (org.andengine): the listener for touches on a scene.
// Not the engine's code.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface IOnSceneTouchListener {
	/** A touch on the scene; true if it was handled. */
	boolean onSceneTouchEvent(TouchEvent pTouchEvent);
}
