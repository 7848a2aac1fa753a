/*
 * A dialog button listener whose click handler does nothing, so a press only closes the dialog as
 * AlertDialog buttons do by default.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    CancelListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
    }
}
