package com.tellerex.noterplayer;

import android.app.AlertDialog;

/**
 * Clears the list first. Only when requestedCourse is set does it re-check that course by name,
 * refresh, show the count of what is checked, and ask for a reload.
 */
final class ReloadDoneRunnable implements Runnable {
    final UpdateCList list;

    ReloadDoneRunnable(UpdateCList list) {
        this.list = list;
    }

    @Override
    public final void run() {
        list.deselectAllCourses();
        if (list.requestedCourse != null) {
            list.adapter.checkByName(list.requestedCourse);
            list.refreshCourses();
            list.updateSelectionCount();
            new AlertDialog.Builder(list.context).setTitle(R.string.app_name).setMessage(R.string.needreload).setIcon(R.drawable.icon).setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
        }
    }
}
