/*
 * Reacts to the update choice: it shows a message, calls postStartup, and then opens
 * playerDownloadUrl in a viewer app.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpdateNowListener implements android.content.DialogInterface.OnClickListener {
    final UpdateDialog dialog;

    UpdateNowListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        this.dialog.prompter.activity.showMessage("更新Player");
        this.dialog.prompter.activity.postStartup();
        // An empty URL skips only the launch; the message and postStartup above have already run.
        if (!"".equals(this.dialog.prompter.activity.playerDownloadUrl)) {
            Uri uri = Uri.parse(this.dialog.prompter.activity.playerDownloadUrl);
            Intent localIntent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            this.dialog.prompter.activity.startActivity(localIntent);
        }
    }
}
