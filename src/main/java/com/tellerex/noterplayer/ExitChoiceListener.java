package com.tellerex.noterplayer;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitChoiceListener implements android.content.DialogInterface.OnClickListener {
    final wusjpmain activity;

    ExitChoiceListener(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int b) {
        // -2 is BUTTON_NEGATIVE: go to the home screen and leave the activity alive. -1 is
        // BUTTON_POSITIVE. Other values do nothing.
        switch (b) {
            case -2:
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                activity.startActivity(intent);
                break;
            // These statics outlive the activity in the process, so they are reset before finish.
            case -1:
                wusjpmain.drmRegistered = false;
                wusjpmain.state = "init";
                wusjpmain.launchUrl = null;
                activity.finish();
        }
    }
}
