// Stand-in for the AndEngine 2D game engine (org.andengine): the fill resolution policy: the render
// surface takes all the space it is offered. Not the engine's code.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View;

public class FillResolutionPolicy implements IResolutionPolicy {
	@Override
	public int[] onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		return new int[] { View.MeasureSpec.getSize(pWidthMeasureSpec), View.MeasureSpec.getSize(pHeightMeasureSpec) };
	}
}
