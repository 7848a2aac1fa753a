/*
 * Describes one entry with an id, label, size, progress, picture name and selection flag. It keeps
 * a raw, untyped child list.
 */
package com.tellerex.noterplayer;

import java.util.ArrayList;

public final class FileEntry {
	public String id;
	public String label;
	public long sizeBytes;
	public float progress;
	public ArrayList children;
	
	public String picName;
	public boolean selected = false;
	
	public FileEntry(String id, String label, long sizeBytes, float progress, String picName) {
		this.children = new ArrayList();
		this.id = id;
		this.label = label;
		this.sizeBytes = sizeBytes;
		this.progress = progress;
		this.picName = picName;
	}
	
	public final String toString() {
        if (this.sizeBytes == 0) {
        	return this.label;
        }
        else {
        	// Converts bytes to MiB (1048576 = 1024 × 1024). For example, 5242880 bytes shows as
        	// label(5.0 MB), while a size of 0 shows the label alone.
        	float mb = this.sizeBytes / 1048576f;
        	return this.label + String.format("(%.1f MB)", mb);
        }
    }
    
	
}
