// Stand-in for the AndEngine 2D game engine (org.andengine): the ratio resolution policy: the
// render surface keeps the width:height ratio it is given, as large as the offered space allows
// (e.g. 800:600 in 1280x720 gives 960x720). Not the engine's code.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float ratio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		this.ratio = pWidthRatio / pHeightRatio;
	}

	@Override
	public int[] onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		final int specWidth = View.MeasureSpec.getSize(pWidthMeasureSpec);
		final int specHeight = View.MeasureSpec.getSize(pHeightMeasureSpec);
		if (specHeight == 0 || (float) specWidth / specHeight < this.ratio) {
			return new int[] { specWidth, Math.round(specWidth / this.ratio) };
		}
		return new int[] { Math.round(specHeight * this.ratio), specHeight };
	}
}
