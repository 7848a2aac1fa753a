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
		if (loader.activity.showAds) {
			// Drops any pending refresh first so only one is queued at a time.
			loader.activity.adHandler.removeCallbacks(
					loader.activity.adRefresher);
			// duration is in seconds, so a value of 5 gives a 5000 ms delay.
			loader.activity.adHandler.postDelayed(
					loader.activity.adRefresher, duration * 1000);
		}
	}
}
