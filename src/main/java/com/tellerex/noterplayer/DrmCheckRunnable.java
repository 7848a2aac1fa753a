/*
 * Body of the licence-check thread. WebDialog.checkLicense does the work and reports success, and
 * the result is set only if Cancel has not been pressed in the meantime.
 */
package com.tellerex.noterplayer;

import android.app.Activity;

/**
 * Runs the licence check on the "DoDrm" thread. Only a licence the server confirms (status Y
 * for our op) returns RESULT_OK; every other outcome leaves the status or notice on screen.
 */
final class DrmCheckRunnable implements Runnable {
	final WebDialog dialog;

	DrmCheckRunnable(final WebDialog which) {
		this.dialog = which;
	}

	@Override
	public final void run() {
		// checkLicense runs first, so a Cancel that comes while it is running is still seen.
		if (dialog.checkLicense() && !dialog.cancelled) {
			dialog.setResult(Activity.RESULT_OK);
			dialog.finish();
		}
	}
}
