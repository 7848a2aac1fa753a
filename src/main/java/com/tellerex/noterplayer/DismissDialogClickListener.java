/*
 * Closes the dialog whose button was clicked; no other state is changed.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final UpdateCList list;

	DismissDialogClickListener(UpdateCList updateCList) {
		super();
		this.list = updateCList;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
