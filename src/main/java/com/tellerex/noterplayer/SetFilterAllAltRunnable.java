/*
 * Calls runPlan on the list with "F" and "all"; SetFilterAllRunnable makes the same call.
 */
package com.tellerex.noterplayer;

final class SetFilterAllAltRunnable implements Runnable {

	final UpdateCList list;

	SetFilterAllAltRunnable(final UpdateCList list) {
		super();
		this.list = list;
	}

	public final void run() {
		this.list.runPlan("F", "all");

	}
}
