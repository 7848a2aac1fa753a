/*
 * Holds one course item: its events, media, script and caption paths, page position and optional
 * caption lines. It also formats a label with the item's duration.
 */
package com.tellerex.noterplayer;

import java.util.ArrayList;

public final class CourseInfo {
	public ArrayList<NoteEvent> events;
	public String videoPath;
	public String name;
	public String duration;
	public String sourceUrl;
	public String scriptPath;
	public String captionTimesPath;
	public String captionTextPath;
	public String smiDir;
	public String videoId;
	public String fileName;
	public int pageSeq;
	public int pageOffset;
	public ArrayList<String> captionLines;
	public boolean hasCaption;
	/**
	 * The owning activity is handed to each NoteEvent and is fixed at construction.
	 */
	final wusjpmain owner;

	public CourseInfo(wusjpmain owner) {
		this.owner = owner;
		this.events = new ArrayList<NoteEvent>();
		this.videoPath = null;
		this.name = null;
		this.duration = null;
		this.sourceUrl = null;
		this.scriptPath = null;
		this.captionTimesPath = null;
		this.captionTextPath = null;
		this.smiDir = null;
		this.videoId = null;
		// pageSeq starts at -1, which is below any valid list index.
		this.pageSeq = -1;
		this.pageOffset = 0;
	}
	
	/**
	 * Parses duration as seconds, rounds it and formats it as mm:ss. For example, "125.6" rounds
	 * to 126, which gives m=2 and s=6, so the result is name(02:06).
	 */
	public final String getDisplayLabel() {
        try {
        	float f = Float.valueOf(this.duration);
        	int seconds = Math.round(f);
        	// Minutes are not capped at 59; 3600 s gives 60:00.
        	int m = seconds / 60;
        	int s = seconds - m * 60;
        	String text = String.format("%02d:%02d", m, s);
        	return this.name + "(" + text + ")";
        } catch (Exception e) {
        	return "unknown";
        }
    }

	public final void setHasCaption(boolean hasCaption) {
		this.hasCaption = hasCaption;
        // With captions the caption line list starts empty; without them it is null, so readers
        // must check for null.
        this.captionLines = this.hasCaption ? new ArrayList<String>() : null;
    }

}
