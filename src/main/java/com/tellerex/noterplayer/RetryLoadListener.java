package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class RetryLoadListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    RetryLoadListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        // Each press calls startMenu, with no limit on how often this repeats.
        activity.startMenu();
    }
}
