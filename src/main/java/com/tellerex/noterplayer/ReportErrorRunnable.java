/*
 * Calls runPlan on the list with "E" and the stored flag when run, on whichever thread runs it.
 */
package com.tellerex.noterplayer;

final class ReportErrorRunnable implements Runnable{

	final UpdateCList list;

	final String flag;

	ReportErrorRunnable(UpdateCList updateCList, String flag) {
		super(); this.list = updateCList;
		this.flag = flag;
	}

	public final void run() {
		list.runPlan("E", flag);
	}
}
