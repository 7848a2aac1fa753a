/*
 * Stops the video and marks the player as not playing. It then shows the current speed to one
 * decimal place and resets the time label to "00:00" followed by AppUtils.totalDurationText.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class ResetSpeedClickListener implements View.OnClickListener {
  final Player player;

  ResetSpeedClickListener(final Player player) {
    this.player = player;
  }

	@Override
	public final void onClick(View v) {
	  player.stopVideo();		      
    player.playing = false;
    // A speed of 1.5 shows "Speed: 1.5". The default locale is used, so locales with a decimal
    // comma show "1,5".
    player.speedView.setText("Speed: " + String.format("%.1f", player.playbackSpeed));
    final String tTxt = "00:00" + AppUtils.totalDurationText;
	  // runOnUiThread runs the task immediately when called on the UI thread and posts it
	  // otherwise.
	  player.runOnUiThread(new SetTextRunnable(this, tTxt));
	}
	
}
