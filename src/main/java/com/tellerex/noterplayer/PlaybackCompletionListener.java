/*
 * Runs when a clip ends, and acts only while wusjpmain.drmRegistered is set. It opens the YouTube
 * video if the current entry has a videoId, and otherwise advances to the next entry. With the
 * flag cleared, playback just stops.
 */
package com.tellerex.noterplayer;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final Player player;

  PlaybackCompletionListener(final Player player) {
    this.player = player;
  }

  @Override
  public final void onCompletion(final MediaPlayer mp) {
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
