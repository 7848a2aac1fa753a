// Stand-in for the AndEngine 2D game engine (org.andengine): the view the engine renders into. Not
// the engine's code and draws nothing: it is a plain View (so it inflates from XML anywhere), sizes
// itself by the engine's resolution policy once an engine is set, keeps the secure flag, and hands
// touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine engine;
	private boolean secure;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** Keeps the content out of screenshots and non-secure displays (a flag only, here). */
	public void setSecure(final boolean pSecure) {
		this.secure = pSecure;
	}

	public boolean isSecure() {
		return this.secure;
	}

	public void setRenderer(final Engine pEngine) {
		this.engine = pEngine;
		this.requestLayout();
	}

	public Engine getEngine() {
		return this.engine;
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		if (this.engine == null || this.isInEditMode()) {
			super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
			return;
		}
		final int[] size = this.engine.getEngineOptions().getResolutionPolicy().onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		this.setMeasuredDimension(size[0], size[1]);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		if (this.engine != null && this.engine.onTouch(pMotionEvent, this.getWidth(), this.getHeight())) {
			return true;
		}
		return super.onTouchEvent(pMotionEvent);
	}
}
