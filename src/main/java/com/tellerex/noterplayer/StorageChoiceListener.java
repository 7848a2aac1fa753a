/*
 * Records the tapped storage index in the list's selectedStorage, where StorageConfirmListener
 * reads it when the choice is confirmed.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class StorageChoiceListener implements DialogInterface.OnClickListener {

	final UpdateCList list;

	StorageChoiceListener(UpdateCList updateCList) {
		super();
		this.list = updateCList;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.list.selectedStorage = which;
	}
}
