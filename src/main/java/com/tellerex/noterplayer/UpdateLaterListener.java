/*
 * Skips the update and carries on by calling verifyAndLoad on the activity reached through the
 * dialog and its prompter.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class UpdateLaterListener implements android.content.DialogInterface.OnClickListener {
    final UpdateDialog dialog;

    UpdateLaterListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.dialog.prompter.activity.verifyAndLoad();
    }
}
