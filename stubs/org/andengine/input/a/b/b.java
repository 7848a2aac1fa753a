// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the pinch zoom
// detector. Not the engine's code. When a second finger goes down it takes the distance between the
// first two fingers and reports the start; each move reports current distance / start distance; a
// finger going up ends the pinch with the last factor.
package org.andengine.input.a.b;

import android.view.MotionEvent;

public class b {
	private final c listener;
	private boolean zooming;
	private float startDistance;
	private float zoomFactor = 1.0f;

	public b(final c pListener) {
		this.listener = pListener;
	}

	/** Whether a pinch is in progress. */
	public boolean a() {
		return this.zooming;
	}

	/** Feeds a touch; true if the detector used it. */
	public boolean c(final org.andengine.input.a.a_2 pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		switch (pTouchEvent.getAction()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (!this.zooming && motionEvent.getPointerCount() >= 2) {
					final float distance = b.distance(motionEvent);
					if (distance > 0) {
						this.startDistance = distance;
						this.zoomFactor = 1.0f;
						this.zooming = true;
						this.listener.e();
					}
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (this.zooming && motionEvent.getPointerCount() >= 2) {
					this.zoomFactor = b.distance(motionEvent) / this.startDistance;
					this.listener.a(this.zoomFactor);
				}
				return true;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (this.zooming) {
					this.zooming = false;
					this.listener.b(this.zoomFactor);
				}
				return true;
			default:
				return false;
		}
	}

	private static float distance(final MotionEvent pMotionEvent) {
		final float dx = pMotionEvent.getX(0) - pMotionEvent.getX(1);
		final float dy = pMotionEvent.getY(0) - pMotionEvent.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
