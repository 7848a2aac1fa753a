// Stand-in for the AndEngine 2D game engine (org.andengine): the pinch zoom detector. Not the
// engine's code. When a second finger goes down it takes the distance between the first two fingers
// and reports the start; each move reports current distance / start distance; a finger going up
// ends the pinch with the last factor.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class PinchZoomDetector {
	private final IPinchZoomDetectorListener listener;
	private boolean zooming;
	private float startDistance;
	private float zoomFactor = 1.0f;

	public PinchZoomDetector(final IPinchZoomDetectorListener pListener) {
		this.listener = pListener;
	}

	public boolean isZooming() {
		return this.zooming;
	}

	/** Feeds a touch; true if the detector used it. */
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		// Every touch is taken, as there is no enabled switch; AndEngine's detectors inherit
		// setEnabled from BaseDetector and ignore touches while disabled.
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		switch (pTouchEvent.getAction()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (!this.zooming && motionEvent.getPointerCount() >= 2) {
					final float distance = PinchZoomDetector.distance(motionEvent);
					if (distance > 0) {
						this.startDistance = distance;
						this.zoomFactor = 1.0f;
						this.zooming = true;
						this.listener.onPinchZoomStarted();
					}
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (this.zooming && motionEvent.getPointerCount() >= 2) {
					this.zoomFactor = PinchZoomDetector.distance(motionEvent) / this.startDistance;
					this.listener.onPinchZoom(this.zoomFactor);
				}
				return true;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (this.zooming) {
					this.zooming = false;
					this.listener.onPinchZoomFinished(this.zoomFactor);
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
