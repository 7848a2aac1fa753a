/*
 * Pauses the video through player.pauseVideo, but only if the video view reports that it is
 * playing. Otherwise the click is ignored.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class PauseOnClickListener implements View.OnClickListener {
  final Player player;

  PauseOnClickListener(final Player player) {
    this.player = player;
  }

	@Override
	public final void onClick(View v) {
    if(player.videoView.isPlaying()){
      player.pauseVideo();
    }	    
	}
}
