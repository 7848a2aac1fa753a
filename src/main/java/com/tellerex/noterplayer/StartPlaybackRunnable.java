/*
 * Marks the player ready, then starts playback by clicking play and checks the first list row.
 */
package com.tellerex.noterplayer;

final class StartPlaybackRunnable implements Runnable
{
	final Player player;
	StartPlaybackRunnable(Player player)
		{this.player=player;}

	@Override public final void run()
	{
		player.isReady=true;
		player.playButton.performClick();
		player.drawerList.setItemChecked(0,true);
	}
}
