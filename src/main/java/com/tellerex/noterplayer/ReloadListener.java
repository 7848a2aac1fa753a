/*
 * Calls startMenu on the held activity when a dialog button it is attached to is clicked.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class ReloadListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    ReloadListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        activity.startMenu();
    }
}
