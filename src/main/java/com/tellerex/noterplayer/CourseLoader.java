/*
 * Runnable wrapper that passes its activity to wusjpmain.loadCourse, so the caller can start the
 * load on a Thread of its own.
 */
package com.tellerex.noterplayer;

/**
 * Loads the course that wusjpmain.launchUrl names. It does network I/O, so it runs on its own
 * thread.
 */
final class CourseLoader implements Runnable {
    final wusjpmain activity;

    CourseLoader(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        wusjpmain.loadCourse(activity);
    }
}
