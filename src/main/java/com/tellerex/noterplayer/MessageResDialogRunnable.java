/*
 * Shows a styled alert with the app title and a message from a resource id. Its OK button calls
 * startMenu through ReloadListener.
 */
package com.tellerex.noterplayer;

import android.content.Context;

final class MessageResDialogRunnable implements Runnable {
    final wusjpmain activity;
    final int messageRes;

    MessageResDialogRunnable(wusjpmain activity, int messageRes) {
        this.activity = activity;
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        Context context = wusjpmain.appContext;
        // The builder does not call setCancelable(false), so Back closes the dialog without
        // calling startMenu.
        activity.aboutDialog = new
                android.app.AlertDialog.Builder(new android.view.ContextThemeWrapper(context, R.style.tellerexDialogTheme))
                .setTitle(R.string.title)
                .setMessage(messageRes)
                .setIcon(R.drawable.tellerex)
                .setPositiveButton("OK", new ReloadListener(activity))
                .show();
        AppUtils.applyDialogStyle(activity.aboutDialog);
    }
}
