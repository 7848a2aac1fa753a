/*
 * A dialog button listener whose click handler is empty, so the button only closes the dialog.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class OkDismissListenerAlt implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    OkDismissListenerAlt(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
    }
}
