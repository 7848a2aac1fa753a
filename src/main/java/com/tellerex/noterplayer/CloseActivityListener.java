/*
 * A dialog button listener that finishes the held activity when a button it is attached to is
 * clicked, whichever button that is.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class CloseActivityListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    CloseActivityListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        activity.finish();
    }
}
