package com.tellerex.noterplayer;

import android.view.View;

final class ModeClickListener implements View.OnClickListener {
	final FdActivity activity;
	ModeClickListener(FdActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
        // Set before resumeDetection so capture begins with this counter.
        this.activity.cooldownFrames = 5;
        FdActivity.resumeDetection(this.activity);
	}
}
