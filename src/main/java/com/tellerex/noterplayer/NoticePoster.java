/*
 * Posts a NoticeDialog to the activity's handler, so the dialog is built on that handler's thread.
 */
package com.tellerex.noterplayer;

final class NoticePoster implements Runnable {
    final wusjpmain activity;

    NoticePoster(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.handler.post(new NoticeDialog(this));
    }
}
