package com.tellerex.noterplayer;

final class ReportErrorRunnable implements Runnable{

	final UpdateCList list;

	final String errStr;

	ReportErrorRunnable(UpdateCList updateCList, String errStr2) {
		super(); this.list = updateCList;
		this.errStr = errStr2;
	}

	public final void run() {
		list.reportState("E", errStr);
	}
}
