/*
 * Dialog button handler that starts a CourseDownloadTask over the courses array captured at
 * construction, using the list screen's context. It ignores which button was pressed.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class CourseDialogListener implements DialogInterface.OnClickListener {
    final Course[] courses;
    final UpdateCList list;

    CourseDialogListener(UpdateCList list, Course[] courses) {
        this.list = list;
        this.courses = courses;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new CourseDownloadTask(list, list.context).execute(courses);
    }
}
