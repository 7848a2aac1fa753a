package com.tellerex.noterplayer;

public final class NoteEvent {
	short priority;
	final wusjpmain activity;
	ItemType type;
	NoteEvent(wusjpmain owner, ItemType type, long timestamp, int sequence) {
		this.activity = owner;
		this.type = type;
		this.timestamp = timestamp;
		this.sequence = sequence;
	}
	long timestamp;
	int sequence;
	/**
	 * Leaves type null, and timestamp, sequence and priority at zero.
	 */
	NoteEvent(wusjpmain owner) {
		this.activity = owner;
	}

}
