package com.tellerex.noterplayer;

import android.annotation.TargetApi;
import android.media.PlaybackParams;
import android.view.View;

final class SpeedTextClickListener implements View.OnClickListener {
  final Player player;

  SpeedTextClickListener(final Player referenceA) {
    this.player = referenceA;
  }

  /**
   * A tap on the speed text sets the course's default speed again, while a video plays, the same
   * way the speed buttons apply theirs.
   */
  @TargetApi(23)
	@Override
	public final void onClick(final View arg0) {
      if(player.videoView.isPlaying()){
        player.playbackSpeed = AppUtils.playbackSpeed;

		    try{
		    	PlaybackParams pp = new PlaybackParams();
		    	pp.setSpeed(player.playbackSpeed);
		    	player.mediaPlayer.setPlaybackParams(pp);
		    	player.speedView.setText("Speed: " + String.format("%.1f", player.playbackSpeed));
		    } catch (Exception e){
		      player.speedView.setText("Device not support!");
		    }
      }
	}
}
