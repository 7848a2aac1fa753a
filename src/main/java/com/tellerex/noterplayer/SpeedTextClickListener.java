/*
 * Click handler that resets the player's speed to AppUtils.playbackSpeed. A tap while the video is
 * not playing changes nothing, so the default is never applied to a paused video.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class SpeedTextClickListener implements View.OnClickListener {
  final Player player;

  SpeedTextClickListener(final Player player) {
    this.player = player;
  }

  /**
   * A tap on the speed text sets the course's default speed again, while a video plays, the same
   * way the speed buttons apply theirs.
   */
	@Override
	public final void onClick(final View v) {
      if(player.videoView.isPlaying()){
        player.playbackSpeed = AppUtils.playbackSpeed;

		    player.applySpeed();
      }
	}
}
