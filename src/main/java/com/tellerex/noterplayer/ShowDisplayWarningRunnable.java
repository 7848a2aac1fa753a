/*
 * Shows a cancelable alert with the app name, icon and morethanonedisplay message; its OK button
 * has no listener and only closes it.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;

final class ShowDisplayWarningRunnable implements Runnable
{
	final Player player;
	ShowDisplayWarningRunnable(Player player)
	{this.player=player;}

	@Override public final void run()
	{
		new AlertDialog.Builder(player.activityContext).setTitle(R.string.app_name).setMessage(R.string.morethanonedisplay).setIcon(R.drawable.icon)
			.setPositiveButton(android.R.string.ok, null).setCancelable(true).create().show();
	}
}
