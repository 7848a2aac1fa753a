/*
 * Plain holder for one downloadable course file: its id, MD5, folder, token and name. getFileName
 * joins the folder and the name into the relative path, e.g. folder "C001/L01" and name
 * "cap_e1.smi" give "C001/L01/cap_e1.smi".
 */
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

	public Course(FileEntry entry, String id, String md5, String folder, String token, String name) {
		this.id = id;
		this.md5 = md5;
		this.folder = folder;
		this.token = token;
		this.name = name;
	}

	/** The path below maincos (and below the download url), without ".tellerex". */
	public final String getFileName() {
		return this.folder + "/" + this.name;
	}
}
