/*
 * Delayed task that closes a dialog, adds to the accumulated durations for index and starts
 * playback. It does all this only if the dialog is still showing.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class DismissDialogRunnable implements Runnable {
  final Player       player;
  final AlertDialog dialog;
  final int          index;

  DismissDialogRunnable(final Player player, final AlertDialog dialog, final int index) {
  	this.player = player;
  	this.dialog = dialog;
  	this.index  = index;
  }

  @Override
  public final void run() {
    // If the dialog was already closed, the task does nothing, so playback is not started a second
    // time from here.
    if(dialog.isShowing()){
      dialog.dismiss();	
      Player.accumulateDurations(index);
      player.startPlayback();
    }
  }
}
