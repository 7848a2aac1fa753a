/*
 * Runnable that re-enables wusjpmain's start button. It changes a view, so it must run on the UI
 * thread, for example through a handler.
 */
package com.tellerex.noterplayer;

final class StartupTask implements Runnable {
    final wusjpmain activity;

    StartupTask(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Undoes the "Wait" state that onStart gives the start button while a course loads.
        activity.startButton.setEnabled(true);
        activity.startButton.setText("Start");
    }
}
