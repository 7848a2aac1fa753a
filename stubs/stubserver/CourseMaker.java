// Part of the stand-in for the project's servers: writes course data from plain input, for the
// stub server's data folder and for the app's storage (no opaque blobs are committed).
package stubserver;

import com.tellerex.noterplayer.CodecUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Makes one course (one lesson) from plain input:
 * <pre>
 *   new CourseMaker("C001", "L01", "alice").name("Course one").gem("e1").pages(3)
 *       .entry("Part 1", 12f, 0, new String[] { "1000 pg 0", "1500 md 10 20", "1600 mm 30 40", "1700 mu 50 60" },
 *              new String[] { "1000 Hello", "5000 World" })
 *       .make(dataDir, storageRoot);
 * </pre>
 * Script lines are "&lt;ms&gt; &lt;cmd&gt; &lt;args...&gt;" (written to the timing file as
 * "&lt;ms*10000&gt; 0 &lt;cmd&gt; &lt;args...&gt;"); caption lines are "&lt;ms&gt; &lt;text&gt;" (no captions: null).
 * <p>
 * make() writes, in the server's data folder, courses/&lt;id&gt;/course.xml, course.properties,
 * files.properties (the file catalog with MD5s; and exam.json), the course files under dl/&lt;id&gt;/&lt;lesson&gt;/ and the picture dl/&lt;id&gt;.png; with a
 * storage root, the same course files under &lt;root&gt;/tellerex_data/maincos/ as the app stores them.
 * <p>
 * The course's logical names (what wusjpmain.loadMediaList lists in "full"), entry i = 1, 2, ...:
 * /C/L/video/e&lt;i&gt;.mp4 (128-byte header + obfuscated video), /C/L/cap/e&lt;i&gt;.ssz (zip: e&lt;i&gt;.txt timing),
 * /C/L/cap/e&lt;i&gt;.stz (zip: e&lt;i&gt;.str caption lines) and /C/L/cap/e&lt;i&gt;.smi (Start="ms" lines), pages
 * /C/L/pages/p&lt;j&gt;.png (gem "none": plain PNG) or p&lt;j&gt;.png.wsj (gem "e1": obfuscated PNG). Each is
 * stored as storedName(name) + ".tellerex", e.g. C/L/video_e1.mp4.tellerex.
 */
public final class CourseMaker {
	/** Keys of a plan E course_file object, as Course reads them: h the MD5, r the folder (relative to
	 * maincos), c the commit token, l the file's name in the folder without .tellerex. */
	public static final String FILE_MD5 = "h", FILE_FOLDER = "r", FILE_TOKEN = "c", FILE_NAME = "l";

	/** One media entry. */
	public static final class Entry {
		public String title;
		public float duration;
		public int pageSeq, pageShift;
		public String[] script, captions;
		/** The plain video (an MP4); null: a minimal MP4 box of the entry's name. */
		public byte[] video;
		public String youtubeId;
	}

	public final String courseId, lessonId;
	private final String users;
	private String name, gem = "none";
	private int pages = 1;
	private String exam;
	private final Map<String, String> xml = new LinkedHashMap<String, String>();
	private final Properties settings = new Properties();
	private final List<Entry> entries = new ArrayList<Entry>();

	/** users: the user ids allowed to use the course ("*" for everyone). */
	public CourseMaker(String courseId, String lessonId, String... users) {
		this.courseId = courseId;
		this.lessonId = lessonId;
		this.users = users.length == 0 ? "*" : String.join(",", users);
		this.name = courseId;
		xml.put("version", "2.0");
		xml.put("speed", "1.0");
	}

	public CourseMaker name(String courseName) {
		name = courseName;
		return this;
	}

	/** Page encoding: "none" (plain page images) or "e1" (obfuscated .wsj pages). */
	public CourseMaker gem(String gem) {
		this.gem = gem;
		return this;
	}

	public CourseMaker pages(int count) {
		pages = count;
		return this;
	}

	/** Sets (or, with null, drops) a top-level tag of the course XML: version, speed, headurl, upages,
	 * lostfile, test_tag, vdelta, hdelta, linkpath... */
	public CourseMaker xml(String tag, String value) {
		if (value == null) xml.remove(tag);
		else xml.put(tag, value);
		return this;
	}

	/** A server setting of this course (course.properties; see StubServer). */
	public CourseMaker set(String key, String value) {
		settings.setProperty(key, value);
		return this;
	}

	/** The login answer's exam object (JSON), as Question.loadPlayNext reads it. */
	public CourseMaker exam(String json) {
		exam = json;
		return this;
	}

	public CourseMaker entry(String title, float duration, int pageSeq, String[] script, String[] captions) {
		Entry e = new Entry();
		e.title = title;
		e.duration = duration;
		e.pageSeq = pageSeq;
		e.script = script;
		e.captions = captions;
		return entry(e);
	}

	public CourseMaker entry(Entry e) {
		entries.add(e);
		return this;
	}

	/** The head image URL the stub serves for this course. */
	public String headUrl() {
		return "http://apps.example/head/" + courseId + ".png";
	}

	/**
	 * Writes the course into the server's data folder and, unless storageRoot is null, the course
	 * files into storageRoot/tellerex_data/maincos. Returns the course's folder in the data folder.
	 */
	public File make(File dataDir, String storageRoot) throws IOException {
		File dir = new File(dataDir, "courses/" + courseId);
		delete(dir);
		delete(new File(dataDir, "dl/" + courseId));
		dir.mkdirs();
		Map<String, byte[]> files = files();
		Properties catalog = new Properties();
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			String stored = storedName(f.getKey()) + ".tellerex";
			write(new File(dataDir, "dl/" + stored), f.getValue());
			if (storageRoot != null) write(new File(storageRoot, "tellerex_data/maincos/" + stored), f.getValue());
			catalog.setProperty(stored, md5(new File(dataDir, "dl/" + stored)));
		}
		try (OutputStream os = new FileOutputStream(new File(dir, "files.properties"))) {
			catalog.store(os, "course files of " + courseId + ": name relative to dl/ = MD5");
		}
		write(new File(dataDir, "dl/" + courseId + ".png"), png(96, 96, colour(courseId.hashCode()), 1));
		write(new File(dir, "course.xml"), courseXml().getBytes(StandardCharsets.UTF_8));
		Properties p = new Properties();
		p.setProperty("lesson", lessonId);
		p.setProperty("name", name);
		p.setProperty("users", users);
		p.putAll(settings);
		try (OutputStream os = new FileOutputStream(new File(dir, "course.properties"))) {
			p.store(os, "course " + courseId);
		}
		if (exam != null) write(new File(dir, "exam.json"), exam.getBytes(StandardCharsets.UTF_8));
		return dir;
	}

	/** The course XML, as wusjpmain.parseXmlConfig and loadMediaList read it. */
	public String courseXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<course>\n");
		sb.append(tag("courseid", courseId)).append(tag("lessionid", lessonId)).append(tag("gem", gem));
		for (Map.Entry<String, String> e : xml.entrySet()) sb.append(tag(e.getKey(), e.getValue()));
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			String n = "e" + (i + 1);
			sb.append("<media><path>disk:/").append(courseId).append('/').append(lessonId).append("/video/</path>")
					.append("<filename>").append(n).append(".mp4</filename>");
			if (hasCaptions(e)) sb.append("<capfname>").append(n).append(".stz</capfname>");
			sb.append("<caption>").append(esc(e.title)).append("</caption><pageseq>").append(e.pageSeq)
					.append("</pageseq><pageshift>").append(e.pageShift).append("</pageshift><duration>")
					.append(e.duration).append("</duration>");
			if (hasCaptions(e)) sb.append("<smidir>cap</smidir>");
			if (e.youtubeId != null) sb.append("<video_id_yt>").append(esc(e.youtubeId)).append("</video_id_yt>");
			sb.append("</media>\n");
		}
		sb.append(tag("pagepath", "pages"));
		for (int j = 0; j < pages; j++) {
			sb.append("<page><filename>p").append(j).append(".png</filename><caption>Page ").append(j + 1)
					.append("</caption><notes>Notes of page ").append(j + 1).append("</notes></page>\n");
		}
		return sb.append("</course>\n").toString();
	}

	/** The course files by logical name (as the app lists them), in their stored form. */
	public Map<String, byte[]> files() throws IOException {
		Map<String, byte[]> out = new LinkedHashMap<String, byte[]>();
		String base = "/" + courseId + "/" + lessonId + "/";
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			String n = "e" + (i + 1);
			byte[] video = e.video != null ? e.video.clone() : mp4(courseId + "/" + lessonId + "/" + n);
			byte[] header = new byte[128];
			byte[] label = ("TELLEREX VIDEO " + courseId + "/" + lessonId + "/" + n).getBytes(StandardCharsets.UTF_8);
			System.arraycopy(label, 0, header, 0, Math.min(label.length, 128));
			out.put(base + "video/" + n + ".mp4", concat(header, obfuscate(video)));
			StringBuilder timing = new StringBuilder();
			for (String line : e.script == null ? new String[0] : e.script) {
				String[] p = line.trim().split("\\s+", 2);
				timing.append(Long.parseLong(p[0]) * 10000L).append(" 0 ").append(p.length > 1 ? p[1] : "").append("\r\n");
			}
			out.put(base + "cap/" + n + ".ssz", zip(n + ".txt", timing.toString()));
			if (hasCaptions(e)) {
				StringBuilder str = new StringBuilder();
				StringBuilder smi = new StringBuilder("<SAMI>\r\n<HEAD>\r\n<TITLE>" + esc(e.title) + "</TITLE>\r\n</HEAD>\r\n<BODY>\r\n");
				for (String line : e.captions) {
					String[] p = line.trim().split(" ", 2);
					String text = p.length > 1 ? p[1] : "";
					str.append(text).append("\r\n");
					smi.append("<SYNC Start=\"").append(Long.parseLong(p[0])).append("\"><P Class=ENCC>").append(esc(text)).append("\r\n");
				}
				smi.append("</BODY>\r\n</SAMI>\r\n");
				out.put(base + "cap/" + n + ".stz", zip(n + ".str", str.toString()));
				out.put(base + "cap/" + n + ".smi", smi.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		for (int j = 0; j < pages; j++) {
			byte[] page = png(320, 240, colour(j + 1), j + 1);
			if (gem.equals("e1")) out.put(base + "pages/p" + j + ".png.wsj", obfuscate(page));
			else out.put(base + "pages/p" + j + ".png", page);
		}
		return out;
	}

	private static boolean hasCaptions(Entry e) {
		return e.captions != null && e.captions.length > 0;
	}

	// ---- rules shared with the server

	/** The course link that opens the course for the user (a = encoded user id, b = its CRC32). */
	public static String link(String courseId, String userId) {
		CRC32 crc = new CRC32();
		crc.update(userId.getBytes(StandardCharsets.UTF_8));
		return "http://apps.example/courses/" + courseId + ".npl?a=" + CodecUtil.encode(userId) + "&b=" + Long.toHexString(crc.getValue());
	}

	/**
	 * The stored name (relative to maincos, without .tellerex) of a logical course file name:
	 * "/C001/L01/video/e1.mp4" gives "C001/L01/video_e1.mp4".
	 */
	public static String storedName(String fullName) {
		String s = fullName.replace('\\', '/');
		while (s.startsWith("/")) s = s.substring(1);
		String[] p = s.split("/");
		if (p.length <= 3) return s;
		StringBuilder sb = new StringBuilder(p[0]).append('/').append(p[1]).append('/').append(p[2]);
		for (int i = 3; i < p.length; i++) sb.append('_').append(p[i]);
		return sb.toString();
	}

	/** The commit token of a course file (its name relative to maincos, with .tellerex) for a user. */
	public static String token(String userId, String storedFile) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest((userId + "@" + storedFile).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lists a file in a course's catalog (plan E) with the given MD5, or drops it (md5 null):
	 * storedFile is relative to dl/ and to the app's maincos, e.g. "C001/L01/video_e1.mp4.tellerex".
	 */
	public static void catalog(File dataDir, String courseId, String storedFile, String md5) throws IOException {
		setting(new File(dataDir, "courses/" + courseId + "/files.properties"), storedFile, md5);
	}

	/** Registers a device id (apk_qmsn; "*" for any device) as the given user's. */
	public static void device(File dataDir, String qmsn, String userId) throws IOException {
		setting(new File(dataDir, "devices.properties"), qmsn, userId);
	}

	/** A server-wide setting (server.properties): ad_delay, player_version. */
	public static void serverSetting(File dataDir, String key, String value) throws IOException {
		setting(new File(dataDir, "server.properties"), key, value);
	}

	private static synchronized void setting(File f, String key, String value) throws IOException {
		Properties p = StubServer.props(f);
		if (value == null) p.remove(key);
		else p.setProperty(key, value);
		f.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(f)) {
			p.store(os, null);
		}
	}

	/**
	 * Obfuscates page images and videos as the player undoes it (the engine stand-in's byte
	 * transform, then XOR 0xff): the transform is its own inverse and commutes with the XOR, so the
	 * same two steps write the data.
	 */
	public static byte[] obfuscate(byte[] plain) {
		byte[] b = plain.clone();
		org.andengine.util.adt.array.ArrayUtils.reverse(b);
		for (int i = 0; i < b.length; i++) b[i] ^= (byte) 0xff;
		return b;
	}

	public static String md5(File f) throws IOException {
		try (InputStream in = new FileInputStream(f)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[32768];
			for (int n; (n = in.read(buf)) > 0;) md.update(buf, 0, n);
			return hex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- small writers

	/** A PNG of w x h in one RGB colour, with the given number of dark vertical stripes. */
	public static byte[] png(int w, int h, int rgb, int stripes) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			int band = stripes > 0 ? w / (2 * stripes + 1) : 0;
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					boolean dark = band > 0 && (x / band) % 2 == 1 && x / band < 2 * stripes + 1;
					int c = dark ? (rgb >> 2) & 0x3f3f3f : rgb;
					raw.write(c >> 16 & 0xff);
					raw.write(c >> 8 & 0xff);
					raw.write(c & 0xff);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream dos = new DeflaterOutputStream(z, new Deflater(9))) {
				dos.write(raw.toByteArray());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			byte[] ihdr = new byte[13];
			putInt(ihdr, 0, w);
			putInt(ihdr, 4, h);
			ihdr[8] = 8;
			ihdr[9] = 2;
			chunk(out, "IHDR", ihdr);
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] len = new byte[4];
		putInt(len, 0, data.length);
		out.write(len);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		putInt(len, 0, (int) crc.getValue());
		out.write(len);
	}

	private static void putInt(byte[] b, int at, int v) {
		b[at] = (byte) (v >>> 24);
		b[at + 1] = (byte) (v >>> 16);
		b[at + 2] = (byte) (v >>> 8);
		b[at + 3] = (byte) v;
	}

	/** A minimal MP4: an ftyp box and a free box holding the label. */
	private static byte[] mp4(String label) {
		byte[] text = label.getBytes(StandardCharsets.UTF_8);
		byte[] b = new byte[24 + 8 + text.length];
		putInt(b, 0, 24);
		System.arraycopy("ftypisom".getBytes(StandardCharsets.US_ASCII), 0, b, 4, 8);
		System.arraycopy("isommp41".getBytes(StandardCharsets.US_ASCII), 0, b, 16, 8);
		putInt(b, 24, 8 + text.length);
		System.arraycopy("free".getBytes(StandardCharsets.US_ASCII), 0, b, 28, 4);
		System.arraycopy(text, 0, b, 32, text.length);
		return b;
	}

	private static byte[] zip(String entry, String text) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bo)) {
			zos.putNextEntry(new ZipEntry(entry));
			zos.write(text.getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}
		return bo.toByteArray();
	}

	private static int colour(int seed) {
		int[] c = { 0xf4f1de, 0x81b29a, 0xf2cc8f, 0xe07a5f, 0x3d85c6, 0x8e7cc3, 0x6aa84f, 0xe69138 };
		return c[Math.abs(seed % c.length)];
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">\n";
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	private static void write(File f, byte[] b) throws IOException {
		f.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(f)) {
			os.write(b);
		}
	}

	private static void delete(File f) throws IOException {
		File[] kids = f.listFiles();
		if (kids != null) for (File k : kids) delete(k);
		Files.deleteIfExists(f.toPath());
	}
}
