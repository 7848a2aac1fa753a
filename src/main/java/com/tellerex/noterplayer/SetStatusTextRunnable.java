/*
 * Sets the given text on the list's messageView when run; exceptions are ignored, so a failed
 * update leaves the old text in place.
 */
package com.tellerex.noterplayer;

final class SetStatusTextRunnable implements Runnable {

	final UpdateCList list;
	final String text;

	SetStatusTextRunnable(UpdateCList updateCList, String text) {
		super(); this.list = updateCList;
		this.text = text;
	}

	public final void run() {
		try {
			this.list.messageView.setText(this.text);
		} catch(Exception ex){}
	}
}
