/*
 * Click handler that closes WebDialog with RESULT_CANCELED and leaves its cancelled flag as it is.
 */
package com.tellerex.noterplayer;

import android.view.View;

/**
 * Closes the screen. A confirmed licence has already returned RESULT_OK, so this returns
 * RESULT_CANCELED.
 */
final class OkClickListener implements View.OnClickListener {
	final WebDialog dialog;

	OkClickListener(final WebDialog which) {
		this.dialog = which;
	}

	@Override
	public final void onClick(final View v) {
		dialog.setResult(WebDialog.RESULT_CANCELED);
		dialog.finish();
	}
}
