/*
 * Finishes the held activity on a click of any dialog button it is attached to; the
 * DialogInterface passed to onClick is not used.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class CloseDialogListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    CloseDialogListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        activity.finish();
    }
}
