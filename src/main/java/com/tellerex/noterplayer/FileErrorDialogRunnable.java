/*
 * Shows a styled alert whose message is the filecheckerror2 text followed by a caller-supplied
 * detail string, under the filecheckerror1 title. Its OK button runs OkDismissListenerAlt.
 */
package com.tellerex.noterplayer;

import android.content.Context;

final class FileErrorDialogRunnable implements Runnable {
    final wusjpmain activity;
    final int titleRes;
    final int messageRes;
    final String detail;

    FileErrorDialogRunnable(wusjpmain activity, String detail) {
        this.activity = activity;
        this.titleRes = R.string.filecheckerror1;
        this.messageRes = R.string.filecheckerror2;
        this.detail = detail;
    }

    @Override
    public final void run() {
        Context context = wusjpmain.appContext;
        // The detail is joined to the resource text with no separator; a null detail adds the text
        // "null".
        activity.aboutDialog = new
                android.app.AlertDialog.Builder(new android.view.ContextThemeWrapper(context, R.style.tellerexDialogTheme))
                .setTitle(titleRes)
                .setMessage(activity.getResources().getString(messageRes) + detail)
                .setIcon(R.drawable.tellerex)
                .setPositiveButton("OK", new OkDismissListenerAlt(activity))
                .show();
        AppUtils.applyDialogStyle(activity.aboutDialog);
    }
}
