/*
 * Hides the loading layout and shows the skip button; ShowLoadingTask does the reverse. Must run
 * on the UI thread.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class ShowContentTask implements Runnable {
	final FdActivity activity;
	ShowContentTask(FdActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
        this.activity.blayout.setVisibility(View.INVISIBLE);
        this.activity.skipButton.setVisibility(View.VISIBLE);
	}
}
