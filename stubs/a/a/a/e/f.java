/*
 * Stand-in for the zip library's file header (zip4j's FileHeader under a shortened name).
 * It holds the net.lingala.zip4j.model.FileHeader it stands for.
 */
package a.a.a.e;

import net.lingala.zip4j.model.FileHeader;

public class f {

	final FileHeader header;

	public f(FileHeader header) {
		this.header = header;
	}

	public FileHeader getHeader() {
		return header;
	}
}
