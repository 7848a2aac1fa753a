/*
 * Shows a cancelable alert with the app title, icon and nodebug message; OK has no listener and
 * only dismisses it.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class ShowNoDebugDialogRunnable implements Runnable
{
	final Player player;
	ShowNoDebugDialogRunnable(Player player)
	{this.player=player;}

	@Override public final void run()
	{
		new AlertDialog.Builder(player.activityContext).setTitle(R.string.app_name).setMessage(R.string.nodebug).setIcon(R.drawable.icon).setPositiveButton(android.R.string.ok, null)
			.setCancelable(true).create().show();
	}
}
