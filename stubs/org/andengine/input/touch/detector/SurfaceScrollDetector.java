// Stand-in for the AndEngine 2D game engine (org.andengine): the surface scroll detector. Not the
// engine's code. It follows one finger in surface pixels (so moving the camera does not feed back):
// once the finger has moved more than 10 px from where it went down, it reports the start, then
// each further move, then the end when the finger goes up.
package org.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector {
	private static final float TRIGGER_DISTANCE = 10.0f;

	private final IScrollDetectorListener listener;
	private boolean enabled = true;
	private boolean triggering;
	private int pointerID = -1;
	private float lastX;
	private float lastY;

	public SurfaceScrollDetector(final IScrollDetectorListener pListener) {
		this.listener = pListener;
	}

	/** Enables or disables the detector; disabling drops a scroll in progress without reporting it. */
	public void setEnabled(final boolean pEnabled) {
		this.enabled = pEnabled;
		if (!pEnabled) {
			this.triggering = false;
			this.pointerID = -1;
		}
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/** Feeds a touch; true if the detector used it. */
	public boolean onTouchEvent(final TouchEvent pTouchEvent) {
		if (!this.enabled) {
			return false;
		}
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		switch (pTouchEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.pointerID = pTouchEvent.getPointerID();
				this.lastX = motionEvent.getX(0);
				this.lastY = motionEvent.getY(0);
				this.triggering = false;
				return true;
			case MotionEvent.ACTION_MOVE: {
				final int index = this.pointerID < 0 ? -1 : motionEvent.findPointerIndex(this.pointerID);
				if (index < 0) {
					return false;
				}
				final float x = motionEvent.getX(index);
				final float y = motionEvent.getY(index);
				final float distanceX = x - this.lastX;
				final float distanceY = y - this.lastY;
				if (this.triggering) {
					this.listener.onScroll(distanceX, distanceY);
				} else if (Math.abs(distanceX) > TRIGGER_DISTANCE || Math.abs(distanceY) > TRIGGER_DISTANCE) {
					this.triggering = true;
					this.listener.onScrollStarted(distanceX, distanceY);
				} else {
					return true;
				}
				this.lastX = x;
				this.lastY = y;
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				if (this.triggering) {
					final int index = motionEvent.findPointerIndex(this.pointerID);
					final float distanceX = index < 0 ? 0 : motionEvent.getX(index) - this.lastX;
					final float distanceY = index < 0 ? 0 : motionEvent.getY(index) - this.lastY;
					this.listener.onScrollFinished(distanceX, distanceY);
				}
				this.triggering = false;
				this.pointerID = -1;
				return true;
			}
			default:
				return false;
		}
	}
}
