// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the fill resolution
// policy: the render surface takes all the space it is offered. Not the engine's code.
package org.andengine.b.c.a;

import android.view.View;

public class e implements c {
	@Override
	public int[] a(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		return new int[] { View.MeasureSpec.getSize(pWidthMeasureSpec), View.MeasureSpec.getSize(pHeightMeasureSpec) };
	}
}
