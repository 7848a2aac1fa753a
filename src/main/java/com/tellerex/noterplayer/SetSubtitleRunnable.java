/*
 * UI-thread task that writes its text to the time view without the first three characters. For
 * example, "00:01:23" shows as "01:23". Text shorter than three characters throws
 * StringIndexOutOfBoundsException.
 */
package com.tellerex.noterplayer;

final class SetSubtitleRunnable implements Runnable {
  final Player player;
  final String text;

  SetSubtitleRunnable(final Player player, final String text) {
    this.player = player;
    this.text   = text;
  }

	@Override
	public final void run() {
	    player.timeView.setText(text.substring(3));
	}
	
}
