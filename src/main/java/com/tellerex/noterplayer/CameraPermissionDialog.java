package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

/**
 * Shows a themed dialog about camera use. The positive button (abort) leaves through
 * AbortClickListener, and the negative button (resume) only closes the dialog. It is a Runnable
 * because dialogs must be shown on the UI thread.
 */
final class CameraPermissionDialog implements Runnable {
	final FdActivity activity;
	CameraPermissionDialog(FdActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		// setCancelable(false) blocks the back key and outside taps, so one of the two buttons
		// must be chosen.
		AppUtils.applyDialogStyle(new AlertDialog.Builder(
				new ContextThemeWrapper(this.activity.context, R.style.tellerexDialogTheme))
                .setMessage(R.string.camera_request1).setTitle(R.string.app_name)
                .setIcon(R.drawable.tellerex)
                .setPositiveButton(R.string.abort_unlock, new AbortClickListener(this))
                .setNegativeButton(R.string.resume_unlock, new CancelClickListener(this))
                .setCancelable(false).show());
	}
}
