/*
 * On click, increments the activity's skip count, starts the Player activity and finishes the
 * current activity, so Back does not return to it.
 */
package com.tellerex.noterplayer;

import android.content.Intent;
import android.view.View;

final class PlayerLaunchListener implements View.OnClickListener {
	final FdActivity activity;
	PlayerLaunchListener(FdActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
        FdActivity.incrementSkipCount(this.activity);
        Intent playerIntent = new Intent(this.activity.context, Player.class);
        this.activity.startActivity(playerIntent);
        this.activity.finish();
	}
}
