package com.tellerex.noterplayer;

import android.annotation.TargetApi;
import android.media.PlaybackParams;
import android.view.View;

final class SpeedUpClickListener implements View.OnClickListener {
  final Player player;

  SpeedUpClickListener(final Player referenceA) {
    this.player = referenceA;
  }

  @TargetApi(23)
	@Override
	public final void onClick(final View arg0) {
      if(player.videoView.isPlaying()){
    	  player.playbackSpeed += .1;
    	  if(player.playbackSpeed > 2.5)
    		  player.playbackSpeed = 2.5f;
				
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
