// Stand-in for the AndEngine 2D game engine (org.andengine): the listener of the scroll detector;
// distances are in surface pixels since the last report. Not the engine's code.
package org.andengine.input.touch.detector;

public interface IScrollDetectorListener {
	/** A scroll started (the finger moved past the trigger distance). */
	void onScrollStarted(float pDistanceX, float pDistanceY);

	/** The finger moved on. */
	void onScroll(float pDistanceX, float pDistanceY);

	/** The finger went up. */
	void onScrollFinished(float pDistanceX, float pDistanceY);
}
