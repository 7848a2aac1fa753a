/*
 * Dialog button handler that marks WebDialog cancelled before finishing it, so a licence check
 * thread that ends later does not set RESULT_OK.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

/**
 * Cancel in the password dialog: the screen returns RESULT_CANCELED.
 */
final class PasswordCancelListener implements DialogInterface.OnClickListener {
	final WebDialog dialog;

	PasswordCancelListener(final WebDialog which) {
		this.dialog = which;
	}

	@Override
	public final void onClick(final DialogInterface d, final int which) {
		dialog.cancelled = true;
		dialog.setResult(WebDialog.RESULT_CANCELED);
		dialog.finish();
	}
}
