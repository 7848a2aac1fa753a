/*
 * Shows a styled, cancelable alert with the app title and the filecheckerror3 message, and stores
 * it in the activity's aboutDialog field.
 */
package com.tellerex.noterplayer;

import android.content.Context;

final class FileError3DialogRunnable implements Runnable {
    final wusjpmain activity;
    final int messageRes;

    FileError3DialogRunnable(wusjpmain activity) {
        this.activity = activity;
        this.messageRes = R.string.filecheckerror3;
    }

    @Override
    public final void run() {
        Context context = wusjpmain.appContext;
        // OK calls startMenu through RetryLoadListener. Back cancels the dialog without retrying,
        // since it stays cancelable.
        activity.aboutDialog = new
                android.app.AlertDialog.Builder(new android.view.ContextThemeWrapper(context, R.style.tellerexDialogTheme))
                .setTitle(R.string.title)
                .setMessage(messageRes)
                .setIcon(R.drawable.tellerex)
                .setPositiveButton("OK", new RetryLoadListener(activity))
                .show();
        // Styles the dialog after show() has created it and it has been stored in aboutDialog.
        AppUtils.applyDialogStyle(activity.aboutDialog);
    }
}
