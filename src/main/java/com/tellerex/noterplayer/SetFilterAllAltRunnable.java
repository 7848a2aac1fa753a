package com.tellerex.noterplayer;

final class SetFilterAllAltRunnable implements Runnable {

	final UpdateCList list;

	SetFilterAllAltRunnable(final UpdateCList cls) {
		super();
		this.list = cls;
	}

	public final void run() {
		this.list.runPlan("F", "all");

	}
}
