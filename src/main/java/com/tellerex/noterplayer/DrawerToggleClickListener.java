/*
 * Toggles the navigation drawer, and does so only once player.isReady is set. If the list drawer
 * is visible, every drawer is closed; otherwise the list drawer is opened.
 */
package com.tellerex.noterplayer;

import android.view.View;

final class DrawerToggleClickListener implements View.OnClickListener {
  final Player player;

  DrawerToggleClickListener(final Player player) {
    this.player = player;
  }

	@Override
	public final void onClick(View v) {
	 
	  if(player.isReady){
	    if(player.drawerLayout.isDrawerVisible(player.drawerList)){
	 	    player.drawerLayout.closeDrawers();
        // Returning here keeps the openDrawer call below from reopening the drawer that was just
        // closed.
        return;
	    }
	
  		player.drawerLayout.openDrawer(player.drawerList);	
	  }
	}
	
}
