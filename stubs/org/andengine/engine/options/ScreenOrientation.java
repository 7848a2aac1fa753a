// Stand-in for the AndEngine 2D game engine (org.andengine): the screen orientations engine options
// can ask for. Not the engine's code.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_SENSOR
}
