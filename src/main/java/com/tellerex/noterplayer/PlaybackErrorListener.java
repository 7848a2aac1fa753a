/*
 * Shows a long toast for MEDIA_ERROR_UNKNOWN and ignores other error codes. It always returns
 * false, which tells MediaPlayer the error was not handled, so the completion listener is called
 * next.
 */
package com.tellerex.noterplayer;

import android.media.MediaPlayer;
import android.widget.Toast;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
  final Player player;

  PlaybackErrorListener(final Player player) {
    this.player = player;
  }

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {

		if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN){
			Toast.makeText(player.getApplicationContext(), "Onerror", Toast.LENGTH_LONG).show();					
		}
		return false;
	}
}
