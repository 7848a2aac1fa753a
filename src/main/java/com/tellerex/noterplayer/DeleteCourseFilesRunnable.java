/*
 * Deletes the stored .tellerex files of the given courses, then dismisses the owner's delete
 * dialog and shows a toast. The first path outside maincos or failed delete stops the loop with a
 * failure toast, leaving earlier deletions in place. Only a full pass shows the success toast and
 * calls waitForCourses to reload the list.
 */
package com.tellerex.noterplayer;

import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

final class DeleteCourseFilesRunnable implements Runnable {
    final UpdateCList list;
    final ArrayList coursesToDel;

    DeleteCourseFilesRunnable(UpdateCList updateCList, ArrayList arrayList) {
        this.list = updateCList;
        this.coursesToDel = arrayList;
    }

    public final void run() {
        String sdfolder = DeviceUtil.getStorageRoot() + File.separator + "tellerex_data";
        for (int i = 0; i < this.coursesToDel.size(); i++) {
            Course course = (Course) this.coursesToDel.get(i);
            String filepath = sdfolder + File.separator + "maincos" + File.separator + course.getFileName() + ".tellerex";
            File file = new File(filepath);
            if (!isInsideFolder(new File(sdfolder + File.separator + "maincos"), file)) {
                this.list.deleteDialog.dismiss();
                Toast.makeText(this.list.getBaseContext(), R.string.filedeletefail, Toast.LENGTH_LONG).show();
                return;
            }
            // A missing file counts as already deleted and does not stop the loop.
            if (file.exists()) {
                if (!file.delete()) {
                    this.list.deleteDialog.dismiss();
                    Toast.makeText(this.list.getBaseContext(), R.string.filedeletefail, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        this.list.deleteDialog.dismiss();
        Toast.makeText(this.list.getBaseContext(), R.string.filedeleteok, Toast.LENGTH_LONG).show();
        this.list.waitForCourses();
    }

    /**
     * Same containment rule as in CourseDownloadTask, but an IOException while resolving paths
     * counts as outside, so that course aborts the deletion.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
