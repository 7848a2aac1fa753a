/*
 * Shows a long toast with the fixed text imgOK=false in the player's activity context.
 */
package com.tellerex.noterplayer;

import android.widget.Toast;

final class ShowImgErrorToastRunnable implements Runnable
{
	final Player player;
	ShowImgErrorToastRunnable(Player player)
	{this.player=player;}

	@Override public final void run()
		{Toast.makeText(player.activityContext, "imgOK=false", Toast.LENGTH_LONG).show();}
}
