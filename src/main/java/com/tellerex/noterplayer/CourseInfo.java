package com.tellerex.noterplayer;

import java.util.ArrayList;

public final class CourseInfo {
	public ArrayList<NoteEvent> events;
	public String title;
	public String name;
	public String duration;
	public String sourceUrl;
	public String imagePath;
	public String thumbnailUrl;
	public String tag;
	public String author;
	public String videoId;
	public String fileName;
	public int position;
	public int pageOffset;
	public ArrayList<String> paths;
	public boolean hasCaption;
	final wusjpmain owner;

	public CourseInfo(wusjpmain owner) {
		this.owner = owner;
		this.events = new ArrayList<NoteEvent>();
		this.title = null;
		this.name = null;
		this.duration = null;
		this.sourceUrl = null;
		this.imagePath = null;
		this.thumbnailUrl = null;
		this.tag = null;
		this.author = null;
		this.videoId = null;
		// position starts at -1, which is below any valid list index.
		this.position = -1;
		this.pageOffset = 0;
	}
	
	/**
	 * Rounds duration in seconds and formats it as mm:ss, so "125.6" gives name(02:06). A null or
	 * non-numeric duration returns "unknown".
	 */
	public final String getDisplayLabel() {
        try {
        	float f = Float.valueOf(this.duration);
        	int seconds = Math.round(f);
        	// Minutes are not capped, so 3725 seconds gives 62:05.
        	int m = (int)(seconds / 60);
        	int s = seconds - m * 60;
        	String text = String.format("%02d:%02d", m, s);
        	return this.name + "(" + text + ")";
        } catch (Exception e) {
        	return "unknown";
        }
    }

	public final void setExpanded(boolean expanded) {
		this.hasCaption = expanded;
        // Expanding always starts an empty child list and collapsing sets it to null, so readers
        // must check for null.
        this.paths = this.hasCaption ? new ArrayList<String>() : null;
    }

}
