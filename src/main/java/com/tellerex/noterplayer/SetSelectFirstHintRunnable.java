/*
 * Shows the selectfirst string resource in the list's messageView; any exception, such as a null
 * messageView, is swallowed and leaves the text unchanged.
 */
package com.tellerex.noterplayer;

final class SetSelectFirstHintRunnable implements Runnable {

	final UpdateCList list;

	final int textResId;

	SetSelectFirstHintRunnable(UpdateCList updateCList) {
		super(); this.list = updateCList;
		this.textResId = R.string.selectfirst;
	}

	public final void run() {
		try {
			this.list.messageView.setText(this.textResId);
		} catch(Exception ex){}
	}
}
