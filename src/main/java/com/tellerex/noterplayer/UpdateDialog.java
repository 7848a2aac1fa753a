/*
 * Shows an update alert that cannot be cancelled, so the user has to press a button. The positive
 * button starts the update through UpdateNowListener. The negative button continues loading
 * through UpdateLaterListener.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class UpdateDialog implements Runnable {
    final UpdatePrompter prompter;

    UpdateDialog(UpdatePrompter prompter) {
        this.prompter = prompter;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(wusjpmain.appContext)
                .setTitle(R.string.app_name)
                .setMessage("Player有更新版!")
                .setIcon(R.drawable.icon)
                .setPositiveButton("立刻更新Player", new UpdateNowListener(this))
                .setNegativeButton("先上課,稍後再更新", new UpdateLaterListener(this))
                .setCancelable(false)
                .create()
                .show();
    }
}
