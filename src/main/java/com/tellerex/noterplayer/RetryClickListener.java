/*
 * Each click that finds a retry left uses it up, shows "Networking..." and starts a new "DoDrm"
 * thread on drmRunnable. With retries at 2, two clicks run checks and the third only disables the
 * button.
 */
package com.tellerex.noterplayer;

import android.view.View;

/**
 * Runs the licence check again while retries are left; then the retry button is disabled.
 */
final class RetryClickListener implements View.OnClickListener {
	final WebDialog dialog;

	RetryClickListener(final WebDialog which) {
		this.dialog = which;
	}

	@Override
	public final void onClick(final View v) {
		if (dialog.retries <= 0) {
			dialog.retryButton.setEnabled(false);
			return;
		}
		dialog.retries--;
		dialog.postStatus("Networking...");
		new Thread(null, dialog.drmRunnable, "DoDrm").start();
	}
}
