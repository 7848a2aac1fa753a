/*
 * Calls runPlan on the list with "F" and "all"; SetFilterAllAltRunnable makes the same call.
 */
package com.tellerex.noterplayer;

final class SetFilterAllRunnable implements Runnable {

	final UpdateCList list;

	SetFilterAllRunnable(final UpdateCList list) {
		super();
		this.list = list;
	}

	public final void run() {
		this.list.runPlan("F", "all");

	}

}
