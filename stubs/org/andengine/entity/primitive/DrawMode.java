// Stand-in for the AndEngine 2D game engine (org.andengine): how a mesh joins its points. Not the
// engine's code.
package org.andengine.entity.primitive;

public enum DrawMode {
	LINES
}
