// Stand-in for the AndEngine 2D game engine (org.andengine): the frames-per-second logger, an
// update handler that logs the update rate about once a second. Not the engine's code.
package org.andengine.entity.util;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private int frames;
	private float seconds;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.frames++;
		this.seconds += pSecondsElapsed;
		if (this.seconds >= 1.0f) {
			Log.d("AndEngine", String.format("FPS: %.2f", this.frames / this.seconds));
			this.frames = 0;
			this.seconds = 0;
		}
	}
}
