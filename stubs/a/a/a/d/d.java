/*
 * Stand-in for the zip library's entry input stream (zip4j's ZipInputStream under a shortened
 * name). It reads through net.lingala.zip4j.io.inputstream.ZipInputStream.
 */
package a.a.a.d;

import java.io.IOException;
import java.io.InputStream;

import net.lingala.zip4j.io.inputstream.ZipInputStream;

public class d extends InputStream {

	private final ZipInputStream in;

	public d(ZipInputStream in) {
		this.in = in;
	}

	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
