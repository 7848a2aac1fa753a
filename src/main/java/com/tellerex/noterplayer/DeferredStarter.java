package com.tellerex.noterplayer;

/**
 * Starts the main flow unless it has already been started.
 */
final class DeferredStarter implements Runnable {
	final wusjpmain activity;

	DeferredStarter(wusjpmain which) {
		this.activity = which;
	}

	@Override
	public final void run() {
		// Skips launch when launched is already set, so late runs do nothing.
		if (!this.activity.launched) {
			this.activity.launch();
		}
	}
}
