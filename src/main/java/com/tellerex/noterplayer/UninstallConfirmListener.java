/*
 * Dialog button handler that calls wusjpmain.clearDebugFlag for its activity; it ignores the
 * button id, so it acts the same on any button it is attached to.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class UninstallConfirmListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    UninstallConfirmListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        wusjpmain.clearDebugFlag(activity);
    }
}
