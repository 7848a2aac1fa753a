/*
 * Gesture listener whose long press toggles the playlist. A long press shows the playlist when
 * player.listHidden is set and hides it otherwise. All other gestures keep
 * SimpleOnGestureListener's default no-op behaviour.
 */
package com.tellerex.noterplayer;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener{

  final Player player;

  LongPressGestureListener(final Player player) {
  	this.player = player;
  }	

	
	@Override
	public final void onLongPress(MotionEvent e) {
    if(player.listHidden)
    	Player.showPlaylist(player);
    else
    	Player.hidePlaylist(player);
	}
}
