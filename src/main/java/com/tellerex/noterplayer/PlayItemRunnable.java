package com.tellerex.noterplayer;

final class PlayItemRunnable implements Runnable
{
	final SongItemClickListener listener;
	final int position;
	PlayItemRunnable(SongItemClickListener listener, int position)
	{
		this.listener=listener;
		this.position=position;
	}

	/**
	 * Selects the page at the tapped position, passing false to selectPage.
	 */
	@Override public final void run()
		{listener.player.selectPage(position, false);}
}
