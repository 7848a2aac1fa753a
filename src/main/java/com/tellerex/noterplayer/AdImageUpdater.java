/*
 * Runs on the UI thread after AdImageLoader has downloaded an image. It shows the bitmap and,
 * while ads stay visible, schedules the next load using the delay from the server.
 */
package com.tellerex.noterplayer;

import android.graphics.Bitmap;

final class AdImageUpdater implements Runnable {
	final AdImageLoader loader;
	final Bitmap bitmap;
	final int duration;

	AdImageUpdater(AdImageLoader loader, Bitmap bitmap, int duration) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.duration = duration;
	}

	@Override
	public final void run() {
		loader.activity.adImage.setImageBitmap(bitmap);
		// if user has not close the ads view, reschedule
		if (loader.activity.adVisible) {
			// Removing pending posts first leaves one queued ad load instead of a growing pile of
			// them.
			loader.activity.handler.removeCallbacks(
					loader.activity.adRunnable);
			// The duration is in seconds, so 5 becomes a 5000 ms delay.
			loader.activity.handler.postDelayed(
					loader.activity.adRunnable, duration * 1000);
		}
	}
}
