/*
 * Sends two verification calls off the UI thread, the second carrying the activity's encoded
 * image, and then drops that image.
 */
package com.tellerex.noterplayer;

final class BackgroundSaveThread extends Thread {
	final StartButtonListener listener;
	BackgroundSaveThread(StartButtonListener listener) {
		super();
		this.listener = listener;
	}
    public final void run() {
        FdActivity.sendVerification(this.listener.activity, 2, null);
        FdActivity.sendVerification(this.listener.activity, 1, this.listener.activity.encodedImage);
        // Cleared only after both calls have returned.
        this.listener.activity.encodedImage = null;
    }
}
