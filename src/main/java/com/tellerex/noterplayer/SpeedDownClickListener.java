/*
 * Lowers the playback speed by 0.1 while the video is playing, with a floor of 0.5, and applies
 * it. Clicks while the video is not playing are ignored.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class SpeedDownClickListener implements View.OnClickListener {
  final Player player;

  SpeedDownClickListener(final Player player) {
    this.player = player;
  }

	@Override
	public final void onClick(final View v) {
      if(player.videoView.isPlaying()){
        // For example, 0.55 becomes 0.45 here and is then raised to the 0.5 floor below.
        player.playbackSpeed -= .1;
        if(player.playbackSpeed < 0.5)
        	player.playbackSpeed = .5f;
        
		    player.applySpeed();
        
      }		
	}
}
