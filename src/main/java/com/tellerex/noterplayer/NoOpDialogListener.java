/*
 * A dialog button listener with an empty click handler, so the button only closes the dialog.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    NoOpDialogListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
    }
}
