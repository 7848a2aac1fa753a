/*
 * Runnable that, from whatever thread runs it, queues a RefreshRunnable on the activity's handler,
 * so the download manager is opened on that handler's thread.
 */
package com.tellerex.noterplayer;

/**
 * Runs when the server reports an update for the course (updateFlags above 0): the course is not
 * played, and the download manager is opened for it instead.
 */
final class CourseUpdateChecker implements Runnable {
    final wusjpmain activity;

    CourseUpdateChecker(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Posted to the handler, since startLessonSelector may show a dialog.
        activity.handler.post(new RefreshRunnable(activity));
    }
}
