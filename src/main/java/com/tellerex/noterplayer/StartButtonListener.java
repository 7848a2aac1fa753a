/*
 * Handles the start button. Online, it sends the encoded image on a background thread. Offline, it
 * saves the image to a file. In both cases it then shows the skip button, schedules a follow-up
 * and replaces this activity with Player.
 */
package com.tellerex.noterplayer;

import android.content.Intent;
import android.view.View;

final class StartButtonListener implements View.OnClickListener {
	final FdActivity activity;
	StartButtonListener(final FdActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
        if (this.activity.isNetworkAvailable()) {
            // Online with no image, nothing is sent.
            if (this.activity.encodedImage != null) {
                new BackgroundSaveThread(this).start();
            }
        }
        else {
            // Offline, the image is kept in a file under the name p2t instead of being sent.
            FdActivity.saveToFile(this.activity, this.activity.encodedImage, "p2t");
        }
        this.activity.blayout.setVisibility(View.INVISIBLE);
        this.activity.skipButton.setVisibility(View.VISIBLE);
        // Scheduled before finish(), while the activity is still alive.
        FdActivity.scheduleFollowUp(this.activity);
        Intent playerIntent = new Intent(this.activity.context, Player.class);
        this.activity.startActivity(playerIntent);
        this.activity.finish();
	}
}
