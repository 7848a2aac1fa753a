/*
 * Lookup from a tool's ordinal to its startShape case. The table is indexed by ordinal, so it
 * follows the enum's order, and a state added to PlaybackState reads 0 here until it is given its
 * own line.
 */
package com.tellerex.noterplayer;

/**
 * For each PlaybackState, by ordinal, the case of Player.startShape that draws it: 1 ellipse,
 * 2 rectangle, 3 line, 4 freehand polyline, 5 circle.
 */
final class DrawModeSwitchMap {
	static final int[] modes = new int[PlaybackState.values().length];

	static {
		modes[PlaybackState.ELLIPSE.ordinal()] = 1;
		modes[PlaybackState.RECTANGLE.ordinal()] = 2;
		modes[PlaybackState.LINE.ordinal()] = 3;
		modes[PlaybackState.FREEHAND.ordinal()] = 4;
		modes[PlaybackState.CIRCLE.ordinal()] = 5;
	}
}
