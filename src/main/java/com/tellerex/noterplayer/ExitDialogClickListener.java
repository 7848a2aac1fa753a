/*
 * Negative leaves playback by resetting wusjpmain to menu, interrupting any playback thread and
 * finishing the activity; positive keeps the play state and goes to the home screen.
 */
package com.tellerex.noterplayer;

import android.content.DialogInterface;
import android.content.Intent;

final class ExitDialogClickListener implements DialogInterface.OnClickListener
{
	final Player player;

	ExitDialogClickListener(Player player)
		{this.player=player;}

	@Override public final void onClick(DialogInterface dialog, int which)
	{
		switch(which)
		{
			case DialogInterface.BUTTON_NEGATIVE:
				wusjpmain.drmRegistered=false;
				wusjpmain.state="menu";
				if(player.playbackThread!=null)
				{
					player.playbackThread.interrupt();
					player.playbackThread=null;
				}
				player.finish();
				break;
			case DialogInterface.BUTTON_POSITIVE:
			{
				wusjpmain.state="play";
				// A MAIN intent with the HOME category opens the launcher and leaves this activity
				// running in the background.
				Intent i=new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				player.startActivity(i);
			}
		}
	}
}
