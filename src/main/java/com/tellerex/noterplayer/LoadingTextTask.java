/*
 * Runnable that carries one status text for wusjpmain's loading dialog. It changes a view, so it
 * must run on the UI thread.
 */
package com.tellerex.noterplayer;

final class LoadingTextTask implements Runnable {
    final wusjpmain activity;
    final String text;

    LoadingTextTask(wusjpmain activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        // Shows the loading step in the progress dialog that onStart opened.
        activity.loadingDialog.setMessage(text);
    }
}
