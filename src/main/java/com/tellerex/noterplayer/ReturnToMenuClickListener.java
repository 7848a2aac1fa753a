package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class ReturnToMenuClickListener implements DialogInterface.OnClickListener {
  final Player player;

  ReturnToMenuClickListener(final Player referenceA) {
    this.player = referenceA;
  }

  @Override
  public final void onClick(final DialogInterface arg0, final int arg1) {
    wusjpmain.drmRegistered = false;
    wusjpmain.state         = "menu";    	
  	player.finish();
  }
}
