/*
 * Toggles the ad between shown and hidden based on adVisible. It disables adImage while hideAd or
 * showAd runs and enables it again afterwards.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class PlaybackToggleListener implements android.view.View.OnClickListener {
    final wusjpmain activity;

    PlaybackToggleListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View b) {
        activity.adImage.setEnabled(false);
        if (activity.adVisible) {
            activity.hideAd();
        } else {
            activity.showAd();
        }
        activity.adImage.setEnabled(true);
    }
}
