/*
 * Shows a cancelable alert with the checkDrm message; the OK button has a null listener, so it
 * just closes the dialog.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class ShowDrmDialogRunnable implements Runnable
{
	final Player player;

	ShowDrmDialogRunnable(Player player)
		{this.player=player;}

	@Override public final void run()
	{
		new AlertDialog.Builder(player.activityContext).setTitle(R.string.app_name).setMessage(R.string.checkDrm).setIcon(R.drawable.icon)
			.setPositiveButton(android.R.string.ok, null).setCancelable(true).create().show();
	}
}
