/*
 * Dialog button that clears wusjpmain.drmRegistered, sets wusjpmain.state to "menu" and finishes
 * the Player. The static fields are set before finish, so code that runs after the Player closes
 * reads the menu state.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class ReturnToMenuClickListener implements DialogInterface.OnClickListener {
  final Player player;

  ReturnToMenuClickListener(final Player player) {
    this.player = player;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    wusjpmain.drmRegistered = false;
    wusjpmain.state         = "menu";    	
  	player.finish();
  }
}
