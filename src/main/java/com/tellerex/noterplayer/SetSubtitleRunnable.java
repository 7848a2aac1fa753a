package com.tellerex.noterplayer;

final class SetSubtitleRunnable implements Runnable {
  final Player player;
  final String text;

  SetSubtitleRunnable(final Player referenceA, final String referenceB) {
    this.player = referenceA;
    this.text   = referenceB;
  }

	@Override
	public final void run() {
	    player.timeView.setText(text.substring(3));
	}
	
}
