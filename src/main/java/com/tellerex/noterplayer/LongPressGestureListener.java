package com.tellerex.noterplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener{

  final Player player;

  LongPressGestureListener(final Player referenceA) {
  	this.player = referenceA;
  }	

	
	@Override
	public final void onLongPress(MotionEvent e) {
    if(player.listHidden)
    	Player.showPlaylist(player);
    else
    	Player.hidePlaylist(player);
	}
}
