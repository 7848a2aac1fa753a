/*
 * When its dialog is dismissed, removes the pending callback from the handler. A delayed callback
 * therefore never runs for a dialog that is already gone.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;
import android.os.Handler;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {
  final Player   player;
  final Handler handler;
  final Runnable callback;

  DismissCallbackListener(final Player player, final Handler handler, final Runnable callback) {
    this.player   = player;
    this.handler  = handler;
    this.callback = callback;
  }

	@Override
	public final void onDismiss(DialogInterface dialog) {
		handler.removeCallbacks(callback);
	}
}
