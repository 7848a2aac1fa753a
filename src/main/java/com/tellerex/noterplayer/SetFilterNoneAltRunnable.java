/*
 * Calls runPlan on the list with "D" and "none"; SetFilterNoneRunnable makes the same call.
 */
package com.tellerex.noterplayer;

final class SetFilterNoneAltRunnable implements Runnable {

	final UpdateCList list;

	SetFilterNoneAltRunnable(final UpdateCList list) {
		super();
		this.list = list;
	}

	public final void run() {
		this.list.runPlan("D", "none");

	}
}
