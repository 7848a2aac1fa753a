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
	 * Shows the captured text in Player.showMessageDialog when run.
	 */
	@Override public final void run()
		{Player.showMessageDialog(player, text);}
}
