// Stand-in for the AndEngine 2D game engine (org.andengine): a resolution policy, which decides the
// size of the render surface view. Not the engine's code.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
	/** The {width, height} the render surface view takes for the given measure specs. */
	int[] onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec);
}
