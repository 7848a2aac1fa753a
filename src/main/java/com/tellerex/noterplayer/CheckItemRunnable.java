/*
 * Marks the drawer list row at the captured position as checked when run.
 */
package com.tellerex.noterplayer;

final class CheckItemRunnable implements Runnable
{
	final Player player;
	final int position;
	CheckItemRunnable(Player player, int position)
	{
		this.player=player;
		this.position=position;
	}

	@Override public final void run()
		{player.drawerList.setItemChecked(position, true);}
}
