// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): a resolution policy,
// which decides the size of the render surface view. Not the engine's code.
package org.andengine.b.c.a;

public interface c {
	/** The {width, height} the render surface view takes for the given measure specs. */
	int[] a(int pWidthMeasureSpec, int pHeightMeasureSpec);
}
