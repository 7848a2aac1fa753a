/*
 * Click handler for an update that needs network. With no network it shows a non-cancelable notice
 * and stops. Otherwise it prepares the list and calls chooseStorage with "resume", where
 * ReloadOkListener passes "all".
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
    final UpdateCList list;

    UpdateClickListener(UpdateCList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        if (!list.isNetworkAvailable()) {
            new AlertDialog.Builder(list.context).setTitle(R.string.app_name).setMessage(R.string.connectNetworkFirst).setIcon(R.drawable.icon).setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
            return;
        }
        UpdateCList.prepareReload(list);
        list.chooseStorage("resume");
    }
}
