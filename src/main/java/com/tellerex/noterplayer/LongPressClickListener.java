/*
 * Click handler that toggles the playlist through Player's static showPlaylist and hidePlaylist.
 * It shows the playlist when player.listHidden is set and hides it otherwise.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class LongPressClickListener implements View.OnClickListener {
  final Player player;

  LongPressClickListener(final Player player) {
    this.player = player;
  }

	@Override
	public final void onClick(final View v) {
    if(player.listHidden)
    	Player.showPlaylist(player);
    else
    	Player.hidePlaylist(player);		
	}
}
