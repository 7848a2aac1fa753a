/*
 * Click handler that asks for confirmation before a full reload. It shows a themed dialog with the
 * reload help text, where Cancel does nothing and OK goes to ReloadOkListener, and passes the
 * shown dialog to AppUtils.applyDialogStyle.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final UpdateCList list;

    ReloadClickListener(UpdateCList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.applyDialogStyle(new AlertDialog.Builder(new ContextThemeWrapper(list.context, R.style.tellerexDialogTheme)).setTitle(R.string.title).setMessage(R.string.reloadhelp).setIcon(R.drawable.tellerex).setNegativeButton("Cancel", new ReloadCancelListener(this)).setPositiveButton("OK", new ReloadOkListener(this)).show());
    }
}
