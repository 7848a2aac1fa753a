// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the screen
// orientations engine options can ask for. Not the engine's code.
package org.andengine.b.c;

public enum e {
	LANDSCAPE_SENSOR
}
