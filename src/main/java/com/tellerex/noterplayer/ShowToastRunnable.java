/*
 * Shows the stored text as a short toast using the list's context when run, so callers can post a
 * toast through a handler.
 */
package com.tellerex.noterplayer;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable{

	final UpdateCList list;

	final String txt;

	ShowToastRunnable(UpdateCList updateCList, String txt) {
		super(); this.list = updateCList;
		this.txt = txt;
	}

	public final void run() {
		Toast.makeText(this.list.context, this.txt, Toast.LENGTH_SHORT).show();
	}
}
