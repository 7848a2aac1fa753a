/*
 * Calls runConfirmed on the list reached through the listener that posted it; this is the deferred
 * half of ConfirmDialogClickListener.
 */
package com.tellerex.noterplayer;

final class PostConfirmRunnable implements Runnable {
    final ConfirmDialogClickListener parent;

    PostConfirmRunnable(ConfirmDialogClickListener confirmDialogClickListener) {
        this.parent = confirmDialogClickListener;
    }

    public final void run() {
        this.parent.list.runConfirmed();
    }
}
