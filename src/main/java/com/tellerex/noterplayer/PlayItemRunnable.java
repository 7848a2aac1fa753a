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
	 * Plays the entry at the tapped position, passing false (no copyright notice) to playEntry.
	 */
	@Override public final void run()
		{listener.player.playEntry(position, false);}
}
