/*
 * Handles the Stop button of the download progress dialog. It flags the owning list as cancelled
 * by the user and stops the commit worker. After a one-second pause it either reloads the course
 * list or, with no network, shows a notice that must be acknowledged.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

	final CourseDownloadTask task;

	final UpdateCList list;

	CancelDownloadListener(CourseDownloadTask courseDownloadTask, UpdateCList updateCList) {
		super();
		this.task = courseDownloadTask;
		this.list = updateCList;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		// Both flags are needed: cancelled ends the copy and hash loops of the download task, and
		// userBreak makes its result handler report a user stop instead of an error code.
		this.task.owner.cancelled = true;
		this.task.owner.userBreak = true;
		this.task.owner.stopCommitThread();
		try {
			// The pause gives the background loops time to see the flag before the list is
			// reloaded; an interrupt only cuts the wait short.
			Thread.sleep(1000);
		} catch (InterruptedException e2) {
		}
		if (this.task.owner.isNetworkAvailable()) {
			this.task.owner.waitForCourses();
		} else {
			new AlertDialog.Builder(this.task.owner.context)
					.setTitle(R.string.app_name)
					.setMessage(R.string.connectNetworkFirst)
					.setIcon(R.drawable.icon)
					.setPositiveButton(android.R.string.ok, null)
					.setCancelable(false)
					.create()
					.show();
		}
	}
}
