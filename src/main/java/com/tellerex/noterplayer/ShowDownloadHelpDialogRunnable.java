/*
 * Shows a cancelable alert with the app name and the download_help message. The OK button has no
 * listener, so it only closes the dialog, and the dialog is built on list.context.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class ShowDownloadHelpDialogRunnable implements Runnable {

	final UpdateCList list;
	ShowDownloadHelpDialogRunnable(UpdateCList updateCList) {
		super();
		this.list = updateCList;
	}

	public final void run() {
		new AlertDialog.Builder(list.context)
				.setTitle(R.string.app_name)
				.setMessage(R.string.download_help)
				.setIcon(R.drawable.icon)
				.setPositiveButton("OK", null)
				.setCancelable(true)
				.create()
				.show();
	}
}
