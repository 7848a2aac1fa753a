/*
 * Reuses RetryClickListener by calling it with the retry button. A confirm therefore uses up one
 * of WebDialog.retries, and when none are left it only disables that button.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

/**
 * Confirm in the password dialog: checks the licence again, as the retry button does.
 */
final class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final WebDialog dialog;

	PasswordConfirmListener(final WebDialog which) {
		this.dialog = which;
	}

	@Override
	public final void onClick(final DialogInterface d, final int which) {
		new RetryClickListener(dialog).onClick(dialog.retryButton);
	}
}
