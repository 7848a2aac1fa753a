/*
 * Writes the captured string into the player's caption view when run, replacing any caption shown.
 */
package com.tellerex.noterplayer;

final class SetSubtitleTextRunnable implements Runnable
{
	final Player player;
	final String text;

	SetSubtitleTextRunnable(Player player, String text)
	{
		this.player=player;
		this.text=text;
	}

	@Override public final void run()
		{player.captionView.setText(text);}
}
