/*
 * Runnable that shows a cancelable alert with the noCourses message on the list screen's context.
 * Its OK button only dismisses the alert.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class NoCoursesRunnable implements Runnable {
    final UpdateCList list;

    NoCoursesRunnable(UpdateCList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(list.context).setTitle(R.string.app_name).setMessage(R.string.noCourses).setIcon(R.drawable.icon).setPositiveButton(android.R.string.ok, null).setCancelable(true).create().show();
    }
}
