package com.tellerex.noterplayer;

public final class NoteEvent {
	short y;
	final wusjpmain activity;
	ItemType type;
	NoteEvent(wusjpmain owner, ItemType type, long timestamp, int value) {
		this.activity = owner;
		this.type = type;
		this.timestamp = timestamp;
		this.value = value;
	}
	long timestamp;
	int value;
	/**
	 * Leaves type null, and timestamp, value and y at zero.
	 */
	NoteEvent(wusjpmain owner) {
		this.activity = owner;
	}

}
