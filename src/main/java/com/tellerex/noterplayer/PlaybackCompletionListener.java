package com.tellerex.noterplayer;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final Player player;

  PlaybackCompletionListener(final Player referenceA) {
    this.player = referenceA;
  }

  @Override
  public final void onCompletion(final MediaPlayer arg0) {
    if(wusjpmain.drmRegistered){
      if(player.currentEntry.videoId != null){
	  	  Player.openYouTubeVideo(player);
      }
      else{
  	    player.playNext();
      }	
    }
  }
}
