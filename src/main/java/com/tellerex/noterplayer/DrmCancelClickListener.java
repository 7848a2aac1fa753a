/*
 * Click handler for the licence screen's Cancel button. It sets cancelled before finishing, so
 * DrmCheckRunnable, if it is still running, does not go on to set RESULT_OK.
 */
package com.tellerex.noterplayer;

import android.view.View;

/**
 * The licence screen's Cancel button: a check still running no longer counts, and the screen
 * returns RESULT_CANCELED.
 */
final class DrmCancelClickListener implements View.OnClickListener {
	final WebDialog dialog;

	DrmCancelClickListener(final WebDialog which) {
		this.dialog = which;
	}

	@Override
	public final void onClick(final View v) {
		dialog.cancelled = true;
		dialog.setResult(WebDialog.RESULT_CANCELED);
		dialog.finish();
	}
}
