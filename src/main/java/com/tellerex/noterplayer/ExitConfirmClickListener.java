/*
 * Handles the exit-confirmation buttons: negative does nothing, while positive resets wusjpmain to
 * the menu state, interrupts any playback thread and finishes the activity.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;

final class ExitConfirmClickListener implements DialogInterface.OnClickListener
{
	final Player player;

	ExitConfirmClickListener(Player player)
		{this.player=player;}

	@Override public final void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			case DialogInterface.BUTTON_POSITIVE:
				wusjpmain.drmRegistered=false;
				wusjpmain.state="menu";
				if(player.playbackThread!=null)
				{
					player.playbackThread.interrupt();
					// Clearing the field stops later null checks from reaching the ended thread.
					player.playbackThread=null;
				}
				player.finish();
		}
	}
}
