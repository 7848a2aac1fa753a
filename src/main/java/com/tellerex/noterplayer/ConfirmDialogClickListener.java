/*
 * Posts runConfirmed of the owning list to its handler and then dismisses the dialog, so the
 * confirmed action runs in a later handler message after the click has returned.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

	final UpdateCList list;

	ConfirmDialogClickListener(UpdateCList updateCList) {
		super();
		this.list = updateCList;
	}

	public final void onClick(final DialogInterface dialogInterface, int i) {
		list.handler.post(new PostConfirmRunnable(this));
		dialogInterface.dismiss();
	}
}
