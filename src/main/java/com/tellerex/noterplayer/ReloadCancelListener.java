/*
 * Cancel handler for the reload confirmation dialog. Its empty body means Cancel only dismisses
 * the dialog and starts nothing.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class ReloadCancelListener implements DialogInterface.OnClickListener {
    final ReloadClickListener parent;

    ReloadCancelListener(ReloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
