/*
 * Posts an UpdateDialog to the activity's handler, so the dialog is built on that handler's
 * thread.
 */
package com.tellerex.noterplayer;

final class UpdatePrompter implements Runnable {
    final wusjpmain activity;

    UpdatePrompter(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.post(new UpdateDialog(this));
    }
}
