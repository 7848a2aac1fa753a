package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class DismissDialogRunnable implements Runnable {
  final Player       player;
  final AlertDialog dialog;
  final int          index;

  DismissDialogRunnable(final Player referenceA, final AlertDialog referenceB, final int referenceC) {
  	this.player = referenceA;
  	this.dialog = referenceB;
  	this.index  = referenceC;
  }

  @Override
  public final void run() {
    if(dialog.isShowing()){
      dialog.dismiss();	
      Player.accumulateDurations(index);
      player.startPlayback();
    }
  }
}
