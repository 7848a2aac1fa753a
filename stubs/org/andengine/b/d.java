// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): an update handler the
// engine calls on each update with the seconds elapsed. Not the engine's code.
package org.andengine.b;

public interface d {
	void a(float pSecondsElapsed);
}
