/*
 * On OK it checks the network first and shows a non-cancelable notice if there is none. Otherwise
 * it prepares the list and calls chooseStorage with "all", where UpdateClickListener passes
 * "resume".
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class ReloadOkListener implements DialogInterface.OnClickListener {
    final ReloadClickListener parent;

    ReloadOkListener(ReloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!parent.list.isNetworkAvailable()) {
            new AlertDialog.Builder(parent.list.context).setTitle(R.string.app_name).setMessage(R.string.connectNetworkFirst).setIcon(R.drawable.icon).setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
            return;
        }
        UpdateCList.prepareReload(parent.list);
        parent.list.chooseStorage("all");
    }
}
