package com.tellerex.noterplayer;

final class RefreshRunnable implements Runnable {
    final wusjpmain activity;

    RefreshRunnable(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Wraps startLessonSelector so it can be posted as a Runnable.
        wusjpmain.startLessonSelector(activity);
    }
}
