package com.tellerex.noterplayer;

final class SetTextRunnable implements Runnable {
  final ResetSpeedClickListener listener;
  final String text;

  SetTextRunnable(final ResetSpeedClickListener referenceA, final String referenceB) {
    this.listener = referenceA;
    this.text     = referenceB;
  }

	@Override
	public final void run() {
    listener.player.timeView.setText(text);
	}
	
}
