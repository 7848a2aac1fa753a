package com.tellerex.noterplayer;

import android.view.View;

final class CopyrightClickListener implements android.view.View.OnClickListener {
    final wusjpmain activity;

    CopyrightClickListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View b) {
        if (DeviceUtil.hasMultipleDisplays(wusjpmain.appContext)) {
            activity.showTitledResource(R.string.copyrightdisplay, R.string.morethanonedisplay);
        } else {
            activity.startMenu();
        }
    }
}
