/*
 * Enum of drawing tools, each tied to the short code a script records. fromCode turns a code into
 * a position counted from 1, and DrawModeSwitchMap turns an ordinal into a shape case. The codes 1
 * to 5 equal those positions, so when the list is edited both orders must stay the same.
 */
package com.tellerex.noterplayer;

/**
 * The drawing tools a script's mt event selects, listed by the code the event records (1 to 5; an
 * mg event selects code 2). Player.drawMode holds a tool's place in this list counted from 1, which
 * startShape turns into its shape through DrawModeSwitchMap.
 */
enum PlaybackState {
	ELLIPSE(1),
	RECTANGLE(2),
	LINE(3),
	FREEHAND(4),
	CIRCLE(5);

	final short code;

	PlaybackState(int code) {
		// Every code fits in a short, so the cast loses nothing.
		this.code = (short) code;
	}

	/**
	 * The drawMode for a recorded code, e.g. 4 gives FREEHAND's place, 4. An unknown code gives 0,
	 * the "no tool" Player starts with: startShape then fails on modes[-1], and PlaybackTask skips
	 * that md event.
	 */
	static int fromCode(short code) {
		for (PlaybackState state : values()) {
			if (state.code == code) {
				return state.ordinal() + 1;
			}
		}
		return 0;
	}
}
