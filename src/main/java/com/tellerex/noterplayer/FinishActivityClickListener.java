/*
 * Ends the owning activity when its dialog button is pressed, whichever button or item was
 * clicked.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {

	final UpdateCList list;

	FinishActivityClickListener(UpdateCList updateCList) {
		super();
		this.list = updateCList;
	}

	public final void onClick(DialogInterface dialog, int which) {
		list.finish();
	}
}
