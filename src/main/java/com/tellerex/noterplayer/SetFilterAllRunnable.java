package com.tellerex.noterplayer;

final class SetFilterAllRunnable implements Runnable {

	final UpdateCList list;

	SetFilterAllRunnable(final UpdateCList cls) {
		super();
		list = cls;
	}

	public final void run() {
		this.list.runPlan("F", "all");

	}

}
