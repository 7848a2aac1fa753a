/*
 * Finishes the activity from a Runnable, so the finish can be posted to a handler or the UI
 * thread.
 */
package com.tellerex.noterplayer;

final class CloseActivityTask implements Runnable {
	final FdActivity activity;
	CloseActivityTask(FdActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
        this.activity.finish();
	}
}
