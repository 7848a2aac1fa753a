/*
 * Raises the playback speed by 0.1 while the video is playing, with a cap of 2.5, and applies it.
 * Clicks while the video is not playing are ignored.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class SpeedUpClickListener implements View.OnClickListener {
  final Player player;

  SpeedUpClickListener(final Player player) {
    this.player = player;
  }

	@Override
	public final void onClick(final View v) {
      if(player.videoView.isPlaying()){
    	  // For example, 2.45 becomes 2.55 here and is then cut back to 2.5 below.
    	  player.playbackSpeed += .1;
    	  if(player.playbackSpeed > 2.5)
    		  player.playbackSpeed = 2.5f;
				
		    player.applySpeed();
      }

  }
}
