// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the listener of the
// scroll detector; distances are in surface pixels since the last report. Not the engine's code.
package org.andengine.input.a.b;

public interface e {
	/** A scroll started (the finger moved past the trigger distance). */
	void c(float pDistanceX, float pDistanceY);

	/** The finger moved on. */
	void d(float pDistanceX, float pDistanceY);

	/** The finger went up. */
	void e(float pDistanceX, float pDistanceY);
}
