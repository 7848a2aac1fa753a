package com.tellerex.noterplayer;

/**
 * One file of a course in a plan "E" answer (an entry of "course_file"), listed among the children
 * of the course's FileEntry. It is stored and fetched as maincos/<folder>/<name>.tellerex, its
 * MD5 is checked, and its token is committed under the course id.
 */
public final class Course {
	public String id;
	public String md5;
	public String folder;
	public String token;
	public String name;

	// h is the file's MD5, r its folder, c its commit token and l its name.
	public Course(FileEntry entry, String id, String h, String r, String c, String l) {
		this.id = id;
		this.md5 = h;
		this.folder = r;
		this.token = c;
		this.name = l;
	}

	/** The path below maincos (and below the download url), without ".tellerex". */
	public final String getFileName() {
		return this.folder + "/" + this.name;
	}
}
