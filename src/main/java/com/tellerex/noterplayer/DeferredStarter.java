package com.tellerex.noterplayer;

/**
 * Starts the ad image loader unless the activity is paused.
 */
final class DeferredStarter implements Runnable {
	final wusjpmain activity;

	DeferredStarter(wusjpmain activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Skips the load while paused, so late runs do nothing.
		if (!this.activity.paused) {
			wusjpmain.startAdLoader(this.activity);
		}
	}
}
