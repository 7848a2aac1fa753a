package com.tellerex.noterplayer;

import android.view.View;

final class LongPressClickListener implements View.OnClickListener {
  final Player player;

  LongPressClickListener(final Player referenceA) {
    this.player = referenceA;
  }

	@Override
	public final void onClick(final View arg0) {
    if(player.listHidden)
    	Player.showPlaylist(player);
    else
    	Player.hidePlaylist(player);		
	}
}
