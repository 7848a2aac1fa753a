// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): how a mesh joins its
// points. Not the engine's code.
package org.andengine.c.b;

public enum b {
	LINES
}
