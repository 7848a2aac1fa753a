package com.tellerex.noterplayer;

final class ApplyStatusRunnable implements Runnable
{
	final Player player;
	final String text;
	ApplyStatusRunnable(Player player, String text)
	{
		this.player=player;
		this.text=text;
	}

	/**
	 * Passes the captured text to player.applyStatus when run.
	 */
	@Override public final void run()
		{Player.showMessageDialog(player, text);}
}
