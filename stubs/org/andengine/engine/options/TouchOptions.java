// Stand-in for the AndEngine 2D game engine (org.andengine): the touch options inside the engine
// options. Not the engine's code; it only holds the setting.
package org.andengine.engine.options;

public class TouchOptions {
	private boolean multiTouch;

	/** Turns multi-touch on or off (needed by the pinch zoom detector). */
	public void setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
		this.multiTouch = pNeedsMultiTouch;
	}

	public boolean isMultiTouch() {
		return this.multiTouch;
	}
}
