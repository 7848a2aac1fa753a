/*
 * Marks the drawer list row at Player.currentIndex as checked when run, restoring the check there.
 */
package com.tellerex.noterplayer;

final class CheckDefaultItemRunnable implements Runnable
{
	final SongItemClickListener listener;
	CheckDefaultItemRunnable(SongItemClickListener listener)
		{this.listener=listener;}

	@Override public final void run()
		{listener.player.drawerList.setItemChecked(Player.currentIndex,true);}
}
