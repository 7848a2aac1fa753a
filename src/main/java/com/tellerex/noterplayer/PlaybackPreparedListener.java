/*
 * Once the media is prepared, stores the MediaPlayer on the player, applies the player's current
 * playbackSpeed and starts the video view.
 */
package com.tellerex.noterplayer;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
  final Player player;

  PlaybackPreparedListener(final Player player) {
    this.player = player;
  }

  /**
   * PlaybackParams and setPlaybackParams exist only from API 23. The annotation only silences lint
   * and adds no runtime version check.
   */
  @TargetApi(23)
	@Override
	public final void onPrepared(MediaPlayer mediaPlayer) {
		// Kept on the player so that later code can reach the prepared MediaPlayer.
		player.mediaPlayer = mediaPlayer;
	  
		PlaybackParams pp = new PlaybackParams();
		pp.setSpeed(player.playbackSpeed);
		mediaPlayer.setPlaybackParams(pp);
		
		player.videoView.start();
	}
}
