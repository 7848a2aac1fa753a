package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class ResumeListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    ResumeListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        // Carries on loading the course for whichever button uses this listener.
        activity.verifyAndLoad();
    }
}
