package com.tellerex.noterplayer;

import android.view.View;

final class ShowLoadingTask implements Runnable {
	final FdActivity activity;
	ShowLoadingTask(FdActivity which) {
		this.activity = which;
	}
	@Override
	public final void run() {
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.contentView.setVisibility(View.INVISIBLE);
	}
}
