package com.tellerex.noterplayer;

final class SetFilterNoneRunnable implements Runnable {

	final UpdateCList list;

	SetFilterNoneRunnable(final UpdateCList cls) {
		super();
		this.list = cls;
	}

	public final void run() {
		this.list.runPlan("D", "none");

	}

}
