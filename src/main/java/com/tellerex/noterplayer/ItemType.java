/*
 * Names the item kinds a NoteEvent can carry, with unknown as one of the values.
 */
package com.tellerex.noterplayer;

public enum ItemType {

	mm,
	mt,
	pg,
	md,
	mu,
	co,
	cl,
	cd,
	wi,
	tx,
	mg,
	unknown

}
