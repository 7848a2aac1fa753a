package com.tellerex.noterplayer;

import android.content.DialogInterface;
import android.os.Handler;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {
  final Player   player;
  final Handler handler;
  final Runnable callback;

  DismissCallbackListener(final Player referenceA, final Handler referenceB, final Runnable referenceC) {
    this.player   = referenceA;
    this.handler  = referenceB;
    this.callback = referenceC;
  }

	@Override
	public final void onDismiss(DialogInterface dialog) {
		handler.removeCallbacks(callback);
	}
}
