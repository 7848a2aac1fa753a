// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the touch options
// inside the engine options. Not the engine's code; it only holds the setting.
package org.andengine.b.c;

public class c {
	private boolean multiTouch;

	/** Turns multi-touch on (needed by the pinch zoom detector). */
	public void b() {
		this.multiTouch = true;
	}

	public boolean isMultiTouch() {
		return this.multiTouch;
	}
}
