// Stand-in for the AndEngine 2D game engine (org.andengine, shortened names): the frames-per-second
// logger, an update handler that logs the update rate about once a second. Not the engine's code.
package org.andengine.c.f;

import android.util.Log;

public class c implements org.andengine.b.d {
	private int frames;
	private float seconds;

	@Override
	public void a(final float pSecondsElapsed) {
		this.frames++;
		this.seconds += pSecondsElapsed;
		if (this.seconds >= 1.0f) {
			Log.d("AndEngine", String.format("FPS: %.2f", this.frames / this.seconds));
			this.frames = 0;
			this.seconds = 0;
		}
	}
}
