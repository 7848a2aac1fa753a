/*
 * Writes the captured string into player.timeView when run, replacing the text shown there.
 */
package com.tellerex.noterplayer;

final class SetOverlayTextRunnable implements Runnable
{
	final Player player;
	final String text;
	SetOverlayTextRunnable(Player player, String text)
	{
		this.player=player;
		this.text=text;
	}

	@Override public final void run()
		{player.timeView.setText(text);}
}
