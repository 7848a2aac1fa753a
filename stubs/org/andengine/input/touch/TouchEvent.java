// Stand-in for the AndEngine 2D game engine (org.andengine): a touch event in scene coordinates,
// with the Android motion event it came from. Not the engine's code.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private final float x;
	private final float y;
	private final int action;
	private final int pointerID;
	private final MotionEvent motionEvent;

	/** pAction is a masked MotionEvent action (ACTION_DOWN, ACTION_MOVE, ...). */
	public TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.x = pX;
		this.y = pY;
		this.action = pAction;
		this.pointerID = pPointerID;
		this.motionEvent = pMotionEvent;
	}

	/** Whether this is the first finger going down. */
	public boolean isActionDown() {
		return this.action == MotionEvent.ACTION_DOWN;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public int getAction() {
		return this.action;
	}

	public int getPointerID() {
		return this.pointerID;
	}

	public MotionEvent getMotionEvent() {
		return this.motionEvent;
	}
}
