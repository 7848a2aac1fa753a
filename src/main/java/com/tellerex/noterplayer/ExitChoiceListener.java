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
        // Negative: go to the home screen and leave the activity alive. Positive: reset and
        // finish. Other buttons do nothing.
        switch (b) {
            case DialogInterface.BUTTON_NEGATIVE:
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(intent);
                break;
            // These statics outlive the activity in the process, so they are reset before finish.
            case DialogInterface.BUTTON_POSITIVE:
                wusjpmain.drmRegistered = false;
                wusjpmain.state = "init";
                wusjpmain.launchUrl = null;
                activity.finish();
        }
    }
}
