/*
 * Resumes the player's playback task, waking it if it is waiting on its lock.
 */
package com.tellerex.noterplayer;

final class PlayerActionRunnable implements Runnable
{
	final Player player;
	PlayerActionRunnable(Player player)
		{this.player=player;}

	@Override public final void run()
		{player.playbackTask.resume();}
}
