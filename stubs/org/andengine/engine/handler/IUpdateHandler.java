// Stand-in for the AndEngine 2D game engine (org.andengine): an update handler the engine calls on
// each update with the seconds elapsed. Not the engine's code.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
