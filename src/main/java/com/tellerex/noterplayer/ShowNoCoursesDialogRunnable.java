/*
 * Shows a cancelable alert with the noCourses message. Its OK button has no listener, so it only
 * closes the dialog, and the dialog is built on the list's context.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class ShowNoCoursesDialogRunnable implements Runnable {

	final UpdateCList list;

	ShowNoCoursesDialogRunnable(UpdateCList updateCList) {
		super();
		this.list = updateCList;
	}

	public final void run() {
		new AlertDialog.Builder(this.list.context)
				.setTitle(R.string.app_name)
				.setMessage(R.string.noCourses)
				.setIcon(R.drawable.icon)
				.setPositiveButton(android.R.string.ok, null)
				.setCancelable(true)
				.create()
				.show();
	}
}
