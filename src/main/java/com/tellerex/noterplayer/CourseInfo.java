package com.tellerex.noterplayer;

import java.util.ArrayList;

public final class CourseInfo {
	public ArrayList items;
	public String title;
	public String name;
	public String duration;
	public String sourceUrl;
	public String imagePath;
	public String thumbnailUrl;
	public String tag;
	public String author;
	public String description;
	public int position;
	public int count;
	public ArrayList children;
	public boolean expanded;
	final wusjpmain owner;

	public CourseInfo(wusjpmain owner) {
		this.owner = owner;
		this.items = new ArrayList();
		this.title = null;
		this.name = null;
		this.duration = null;
		this.sourceUrl = null;
		this.imagePath = null;
		this.thumbnailUrl = null;
		this.tag = null;
		this.author = null;
		this.description = null;
		// position starts at -1, which is below any valid list index.
		this.position = -1;
		this.count = 0;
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
		this.expanded = expanded;
        // Expanding always starts an empty child list and collapsing sets it to null, so readers
        // must check for null.
        this.children = this.expanded ? new ArrayList() : null;
    }

}
