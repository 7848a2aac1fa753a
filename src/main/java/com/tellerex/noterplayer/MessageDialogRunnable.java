/*
 * Shows a styled alert with a title and message taken from string resource ids given to the
 * constructor. Its OK button uses OkDismissListener, which does nothing beyond the default
 * dismissal.
 */
package com.tellerex.noterplayer;

import android.content.Context;

final class MessageDialogRunnable implements Runnable {
    final wusjpmain activity;
    final int titleRes;
    final int messageRes;

    /**
     * Both ids must be valid string resources, because they are passed to setTitle and setMessage
     * as resource ids.
     */
    MessageDialogRunnable(wusjpmain activity, int titleRes, int messageRes) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        Context context = wusjpmain.appContext;
        // Keeps the dialog in aboutDialog, replacing any earlier reference, so applyDialogStyle and
        // other code act on this dialog.
        activity.aboutDialog = new
                android.app.AlertDialog.Builder(new android.view.ContextThemeWrapper(context, R.style.tellerexDialogTheme))
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setIcon(R.drawable.tellerex)
                .setPositiveButton("OK", new OkDismissListener(activity))
                .show();
        AppUtils.applyDialogStyle(activity.aboutDialog);
    }
}
