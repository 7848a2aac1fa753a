/*
 * UI-thread task, created by ResetSpeedClickListener, that writes its text unchanged to the time
 * view of the listener's player.
 */
package com.tellerex.noterplayer;

final class SetTextRunnable implements Runnable {
  final ResetSpeedClickListener listener;
  final String text;

  SetTextRunnable(final ResetSpeedClickListener listener, final String text) {
    this.listener = listener;
    this.text     = text;
  }

	@Override
	public final void run() {
    listener.player.timeView.setText(text);
	}
	
}
