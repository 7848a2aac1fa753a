package com.tellerex.noterplayer;

final class SetFilterNoneAltRunnable implements Runnable {

	final UpdateCList list;

	SetFilterNoneAltRunnable(final UpdateCList cls) {
		super();
		this.list = cls;
	}

	public final void run() {
		this.list.runPlan("D", "none");

	}
}
