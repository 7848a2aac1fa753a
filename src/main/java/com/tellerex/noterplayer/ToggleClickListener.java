package com.tellerex.noterplayer;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
  final Player player;

  ToggleClickListener(final Player referenceA) {
    this.player = referenceA;
  }

	@Override
	public final void onClick(final View view) {
    Player.toggleControls(player);
	}
}
