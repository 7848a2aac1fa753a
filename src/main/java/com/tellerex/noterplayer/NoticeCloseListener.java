/*
 * Finishes the activity reached through the NoticeDialog and its NoticePoster when the notice's
 * button is clicked.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class NoticeCloseListener implements android.content.DialogInterface.OnClickListener {
    final NoticeDialog dialog;

    NoticeCloseListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        this.dialog.poster.activity.finish();
    }
}
