/*
 * Play button handler: resumes playback when the static Player.playState equals "pause" (ignoring
 * case), and otherwise calls startPlayback.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class PauseToggleClickListener implements View.OnClickListener {
  final Player player;

  PauseToggleClickListener(final Player player) {
    this.player = player;
  }

	@Override
	public final void onClick(View v) {
	  // Player.playState must not be null here, or equalsIgnoreCase throws.
	  if(Player.playState.equalsIgnoreCase("pause"))
   	  Player.resumePlayback(player);
	  else
      player.startPlayback();
	}
}
