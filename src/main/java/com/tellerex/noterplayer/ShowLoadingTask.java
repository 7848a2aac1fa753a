/*
 * Shows the loading layout and hides the skip button, the reverse of ShowContentTask. Must run on
 * the UI thread.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class ShowLoadingTask implements Runnable {
	final FdActivity activity;
	ShowLoadingTask(FdActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
        this.activity.blayout.setVisibility(View.VISIBLE);
        this.activity.skipButton.setVisibility(View.INVISIBLE);
	}
}
