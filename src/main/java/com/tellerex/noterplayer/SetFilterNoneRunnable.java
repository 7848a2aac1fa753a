/*
 * Calls runPlan on the list with "D" and "none"; SetFilterNoneAltRunnable makes the same call.
 */
package com.tellerex.noterplayer;

final class SetFilterNoneRunnable implements Runnable {

	final UpdateCList list;

	SetFilterNoneRunnable(final UpdateCList list) {
		super();
		this.list = list;
	}

	public final void run() {
		this.list.runPlan("D", "none");

	}

}
