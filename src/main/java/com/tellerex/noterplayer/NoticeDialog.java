/*
 * Shows an alert whose message is AppUtils.triggerHtmlMessage rendered as HTML. Its single button
 * finishes the activity through NoticeCloseListener.
 */
package com.tellerex.noterplayer;

import android.text.Html;

final class NoticeDialog implements Runnable {
    final NoticePoster poster;

    NoticeDialog(NoticePoster poster) {
        this.poster = poster;
    }

    @Override
    public final void run() {
        new android.app.AlertDialog.Builder(wusjpmain.appContext)
                .setTitle(R.string.app_name)
                .setMessage(Html.fromHtml(AppUtils.triggerHtmlMessage))
                .setIcon(R.drawable.icon)
                .setPositiveButton("Player即將關閉...", new NoticeCloseListener(this))
                .show();
    }
}
