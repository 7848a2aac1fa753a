/*
 * Stand-in for the zip library's zip file (zip4j's ZipFile under a shortened name):
 * b() is-encrypted, a(String) set password, a() valid-zip check (reads the archive's directory),
 * b(String) file header by name or null, a(header) entry input stream.
 * It hands on to net.lingala.zip4j.ZipFile (zip4j 2.11.6); zip4j's errors come back as a_2.
 */
package a.a.a.a;

import java.io.File;

import a.a.a.c.a_2;
import a.a.a.d.d;
import a.a.a.e.f;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class b {

	private final ZipFile zip;

	public b(String path) throws a_2 {
		this(path == null ? null : new File(path));
	}

	public b(File file) throws a_2 {
		if (file == null) {
			throw new a_2("input zip file parameter is null, cannot initialize ZipFile");
		}
		zip = new ZipFile(file);
	}

	/** Is the archive encrypted? */
	public boolean b() throws a_2 {
		try {
			return zip.isEncrypted();
		} catch (ZipException e) {
			throw new a_2(e);
		}
	}

	/** Sets the password used to read encrypted entries. */
	public void a(String password) throws a_2 {
		if (password == null || password.length() == 0) {
			throw new a_2("password is null or empty");
		}
		zip.setPassword(password.toCharArray());
	}

	/** Is this a valid zip archive? (reads its central directory) */
	public boolean a() {
		return zip.isValidZipFile();
	}

	/** The header of the named entry, or null when the archive holds no such entry. */
	public f b(String fileName) throws a_2 {
		try {
			FileHeader header = zip.getFileHeader(fileName);
			return header == null ? null : new f(header);
		} catch (ZipException e) {
			throw new a_2(e);
		}
	}

	/** An input stream over the entry's (decrypted, inflated) content. */
	public d a(f fileHeader) throws a_2 {
		if (fileHeader == null) {
			throw new a_2("FileHeader is null, cannot get InputStream");
		}
		try {
			return new d(zip.getInputStream(fileHeader.getHeader()));
		} catch (java.io.IOException e) {
			throw new a_2(e);
		}
	}
}
