// Stand-in for the project's own servers, which cannot be had here: one small HTTP/HTTPS server on
// this machine answers for every host the app names (the JVM's hosts file points them at
// 127.0.0.1). It answers from what it receives and from the course data in its data folder.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import com.tellerex.noterplayer.CodecUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLContextSpi;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stub server: port 80 (http) and 443 (https for apps.courses.example, apps.example and
 * apps.acmeplay.example, key in stubs/stub.jks), every host on the same server, dispatched by path;
 * the login and the face posts only over https.
 *
 * Data folder (given to start(File), kept in the system property stubserver.data, read on every
 * request so that every class loader's start() shares one server):
 * <pre>
 *   courses/&lt;courseId&gt;/course.xml         the course XML served (encoded) for the course link
 *   courses/&lt;courseId&gt;/course.properties  lesson, name, users and the per-course settings below
 *   courses/&lt;courseId&gt;/exam.json          optional: the login answer's "exam" object
 *   courses/&lt;courseId&gt;/files.properties   the course's file catalog: name (relative to dl/,
 *                                      as under the app's maincos) = MD5, listed by plan E
 *   dl/&lt;courseId&gt;/&lt;lessonId&gt;/*.tellerex     the course files, served under download_url
 *   dl/&lt;courseId&gt;.png                    the course picture (pic_name)
 *   devices.properties                 device id (apk_qmsn) = user id; key * for any device
 *   server.properties                  ad_delay (DELAY_SECOND, default 5), player_version (7.2)
 *   commits.log                        every commit received: time user qmsn name token status
 *   faces/NNNN.txt                     each face image post received (the e field as sent)
 *   crashes/NNNN.txt                   each crash report received ("app: ..." line, blank, report)
 *   triggers/NNNN.json                 each trigger request received (decoded JSON)
 * </pre>
 * course.properties settings (default): users (*: comma list of user ids), expires (none:
 * yyyy-MM-dd, the link answers 603 after it), opencv_yn (N), hdmi_debugmode (0), course_alert (N),
 * other_update (N), player_alert (N; Y or M), player_dn_url (the version check page),
 * copyright_page (html), general_page (""), watermark_color (0), blacklist (comma list of
 * packages), trigger_html_msg (html), trigger_target (the notice page), commit_status (Y).
 * <p>
 * Users: the course link names its user (a=, b=); the login answer's user is the request's userid;
 * the course list (plan D/E) and the menu page (/apk6_trialhome02/...?apk_qmsn=...) find the user
 * by device in devices.properties (the menu page also takes userid= directly). A commit is
 * accepted (status Y, morgan = token) when its token is one plan E lists for that user and the
 * course's commit_status is Y; plan D's percentage is the share of bytes committed.
 */
public final class StubServer implements HttpHandler {
	/** System property that holds the data folder of the running server. */
	public static final String DATA_PROPERTY = "stubserver.data";
	/** Set while a server runs in this JVM (by whichever class loader started it). */
	public static final String RUNNING_PROPERTY = "stubserver.running";
	public static final String DOWNLOAD_URL = "https://apps.courses.example/dl/";
	public static final String TRIGGER_URL = "http://apps.acmeplay.example/apk_tabpg_api/trigger";
	public static final String VERSION_PAGE = "http://www.exampleco.example/player/PlayerUpdateVersion_ANDROID.htm";
	public static final String HOME_URL = "http://apps.example/apk6_trialhome02/";
	public static final String KEYSTORE_PASSWORD = "stubstub";
	private static final String STOP_PATH = "/__stubserver/stop";
	/** The login and the face posts carry the user's data: they are answered over https only. */
	private static final Set<String> HTTPS_ONLY = new HashSet<String>(
			java.util.Arrays.asList("/apk_tabpg_api/morgan05jzh", "/service/submit"));
	private static final String LOCK = "stubserver.lock";

	private HttpServer http;
	private HttpsServer https;

	/**
	 * Starts the server on ports 80 and 443 with the given data folder; when one already runs in
	 * this JVM (an earlier start, maybe from another class loader), only switches it to this folder.
	 */
	public static void start(File dataDir) throws IOException {
		dataDir.mkdirs();
		synchronized (LOCK.intern()) {
			System.setProperty(DATA_PROPERTY, dataDir.getAbsolutePath());
			if (System.getProperty(RUNNING_PROPERTY) != null) return;
			StubServer handler = new StubServer();
			handler.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
			try {
				handler.https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
			} catch (IOException e) {
				handler.http.stop(0);
				throw e;
			}
			handler.https.setHttpsConfigurator(new HttpsConfigurator(new SwitchingContext()));
			for (HttpServer s : new HttpServer[] { handler.http, handler.https }) {
				s.createContext("/", handler);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stubserver");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			System.setProperty(RUNNING_PROPERTY, "true");
		}
	}

	/** Starts it with the data folder named by the system property stubserver.data. */
	public static void start() throws IOException {
		start(new File(System.getProperty(DATA_PROPERTY, "stub-data")));
	}

	/** Stops the running server, whichever class loader started it. */
	public static void stop() {
		synchronized (LOCK.intern()) {
			if (System.getProperty(RUNNING_PROPERTY) == null) return;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + STOP_PATH).openConnection();
				c.getResponseCode();
				c.disconnect();
			} catch (IOException e) {
			}
			for (int i = 0; i < 50; i++) {
				try {
					new Socket("127.0.0.1", 80).close();
					Thread.sleep(50);
				} catch (Exception e) {
					break;
				}
			}
			System.clearProperty(RUNNING_PROPERTY);
		}
	}

	/** The data folder requests are answered from. */
	public static File dataDir() {
		return new File(System.getProperty(DATA_PROPERTY, "stub-data"));
	}

	/** The demo course of the standalone server and the start command: user "demo", any device. */
	public static CourseMaker demoCourse() {
		return new CourseMaker("DEMO01", "L01", "demo").name("Demo course").pages(3)
				.entry("Part 1", 8f, 0, new String[] { "500 pg 0", "1000 md 40 40", "1500 mm 120 80",
						"2000 mu 200 120", "3000 pg 1" }, new String[] { "500 Welcome", "3000 Page two" })
				.entry("Part 2", 6f, 2, new String[] { "500 pg 2", "1000 cl" }, null);
	}

	/**
	 * Standalone: StubServer [dataFolder]. A data folder without courses gets a small demo course
	 * (user "demo", any device).
	 */
	public static void main(String[] args) throws Exception {
		File data = new File(args.length > 0 ? args[0] : System.getProperty(DATA_PROPERTY, "stub-data"));
		File[] courses = new File(data, "courses").listFiles();
		if (courses == null || courses.length == 0) {
			demoCourse().make(data, null);
			CourseMaker.device(data, "*", "demo");
		}
		start(data);
		System.out.println("stub server on ports 80/443, data " + data.getAbsolutePath());
		System.out.println("menu: " + HOME_URL + "index.html?userid=demo");
		new CountDownLatch(1).await();
	}

	/**
	 * The server's TLS: Robolectric may put Conscrypt first among the security providers at any
	 * time, and the JDK's own TLS then fails (its named groups do not load with Conscrypt's EC
	 * parameters), so each new connection is served by Conscrypt whenever it is installed, else by
	 * the JDK.
	 */
	private static final class SwitchingContext extends SSLContext {
		SwitchingContext() throws IOException {
			this(new Spi());
		}

		private SwitchingContext(Spi spi) {
			// getProvider() on this context always reports SunJSSE, even while current() hands
			// every call to a Conscrypt context. An SSLContext obtained from Conscrypt would
			// report Conscrypt.
			super(spi, Security.getProvider("SunJSSE"), "TLS");
		}

		private static final class Spi extends SSLContextSpi {
			private final SSLContext jdk;
			private SSLContext conscrypt;

			Spi() throws IOException {
				jdk = sslContext(null);
			}

			private synchronized SSLContext current() {
				Provider p = Security.getProvider("Conscrypt");
				if (p == null) return jdk;
				try {
					if (conscrypt == null || conscrypt.getProvider() != p) conscrypt = sslContext(p);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
				return conscrypt;
			}

			/**
			 * The body is empty, so calling init() on this context ignores the key managers, trust
			 * managers and random source it is given. A standard SSLContext would be set up by
			 * init. Here the keys always come from the key store that sslContext() loads for each
			 * delegate, and the delegates are already initialized when current() returns them.
			 */
			@Override
			protected void engineInit(KeyManager[] km, TrustManager[] tm, SecureRandom sr) {
			}

			@Override
			protected SSLSocketFactory engineGetSocketFactory() {
				return current().getSocketFactory();
			}

			@Override
			protected SSLServerSocketFactory engineGetServerSocketFactory() {
				return current().getServerSocketFactory();
			}

			@Override
			protected SSLEngine engineCreateSSLEngine() {
				return current().createSSLEngine();
			}

			@Override
			protected SSLEngine engineCreateSSLEngine(String host, int port) {
				return current().createSSLEngine(host, port);
			}

			@Override
			protected SSLSessionContext engineGetServerSessionContext() {
				return current().getServerSessionContext();
			}

			@Override
			protected SSLSessionContext engineGetClientSessionContext() {
				return current().getClientSessionContext();
			}

			@Override
			protected SSLParameters engineGetDefaultSSLParameters() {
				return current().getDefaultSSLParameters();
			}

			@Override
			protected SSLParameters engineGetSupportedSSLParameters() {
				return current().getSupportedSSLParameters();
			}
		}
	}

	/** The server's TLS context from the key store, by the given provider or else the JDK's. */
	private static SSLContext sslContext(Provider provider) throws IOException {
		String path = System.getProperty("stubserver.keystore", System.getProperty("javax.net.ssl.trustStore", "stubs/stub.jks"));
		try (InputStream in = new FileInputStream(path)) {
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
			SSLContext ctx = provider != null ? SSLContext.getInstance("TLS", provider) : SSLContext.getInstance("TLS", "SunJSSE");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("stub key store " + path + ": " + e, e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			File data = dataDir();
			if (!(ex instanceof HttpsExchange) && HTTPS_ONLY.contains(path)) {
				send(ex, 403, "https only");
			} else if (path.equals("/apk_tabpg_api/op")) {
				send(ex, 200, CodecUtil.encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			} else if (path.equals("/apk_tabpg_api/morgan05jzh")) {
				login(ex, data);
			} else if (path.equals("/apk_tabpg_api/trigger")) {
				trigger(ex, data);
			} else if (path.equals("/apk_tabpg_api/drmv2")) {
				licence(ex);
			} else if (path.equals("/apk_tabpg_api/apk6_login")) {
				courseList(ex, data);
			} else if (path.equals("/apk_tabpg_api/commit_dn")) {
				commit(ex, data);
			} else if (path.equals("/apk_tabpg_api/crash_report")) {
				Map<String, String> form = form(ex);
				write(numbered(new File(data, "crashes"), ".txt"), ("app: " + form.get("app") + "\n\n" + form.get("report")).getBytes(StandardCharsets.UTF_8));
				send(ex, 200, "OK");
			} else if (path.equals("/service/submit")) {
				write(numbered(new File(data, "faces"), ".txt"), String.valueOf(form(ex).get("e")).getBytes(StandardCharsets.UTF_8));
				send(ex, 200, "OK");
			} else if (path.equals("/yellow_oranges/img.php")) {
				ad(ex, data);
			} else if (path.startsWith("/apk6_trialhome02/")) {
				home(ex, data);
			} else if (path.startsWith("/courses/") && path.endsWith(".npl")) {
				courseLink(ex, data);
			} else if (path.startsWith("/dl/")) {
				download(ex, data);
			} else if (path.equals("/player/PlayerUpdateVersion_ANDROID.htm")) {
				String v = props(new File(data, "server.properties")).getProperty("player_version", "7.2");
				sendHtml(ex, "<html><body><h2>Player update</h2><p>Latest player version: " + v + "</p></body></html>");
			} else if (path.equals(STOP_PATH) && ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
				send(ex, 200, "stopping");
				new Thread(() -> {
					http.stop(0);
					https.stop(0);
				}).start();
			} else if (isHeadImage(data, path)) {
				send(ex, 200, "image/png", CourseMaker.png(64, 64, 0x3366cc ^ path.hashCode() & 0xffffff, 0));
			} else {
				send(ex, 404, "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, String.valueOf(e));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	// ---- course link: the course XML for an allowed user

	private void courseLink(HttpExchange ex, File data) throws IOException {
		String path = ex.getRequestURI().getPath();
		String cid = path.substring("/courses/".length(), path.length() - ".npl".length());
		Map<String, String> q = query(ex);
		File dir = courseDir(data, cid);
		if (dir == null) {
			send(ex, 601, "");
			return;
		}
		String user = CodecUtil.decodeUserId(String.valueOf(q.get("a")), String.valueOf(q.get("b")));
		int code = refusal(dir, user);
		if (code != 0) {
			send(ex, code, "");
			return;
		}
		String xml = new String(Files.readAllBytes(new File(dir, "course.xml").toPath()), StandardCharsets.UTF_8);
		send(ex, 200, CodecUtil.encode(xml));
	}

	/** 0 when the user may have the course, else 602 (not a user of it) or 603 (expired). */
	private static int refusal(File courseDir, String user) throws IOException {
		Properties p = props(new File(courseDir, "course.properties"));
		if (user == null || user.startsWith("??") || !listed(p.getProperty("users", "*"), user)) return 602;
		String expires = p.getProperty("expires");
		if (expires != null && new SimpleDateFormat("yyyy-MM-dd").format(new Date()).compareTo(expires.trim()) > 0) return 603;
		return 0;
	}

	// ---- login (morgan05jzh): zip/2srv.txt in, zip/2wsj.txt out

	private void login(HttpExchange ex, File data) throws Exception {
		Map<String, byte[]> parts = multipart(ex);
		JSONObject in = new JSONObject(CodecUtil.decode(zipEntry(filePart(parts), "2srv.txt")));
		String user = in.getJSONObject("userid").optString("val", null);
		String cid = in.getJSONObject("exam").optString("courseid");
		File dir = courseDir(data, cid);
		JSONObject status = new JSONObject();
		String refused = null;
		if (!opValid(text(parts.get("op")))) refused = "op expired, try again";
		else if (dir == null) refused = "unknown course " + cid;
		else if (refusal(dir, user) == 602) refused = "user " + user + " may not use course " + cid;
		else if (refusal(dir, user) == 603) refused = "course " + cid + " has expired";
		if (refused != null) {
			status.put("val", "0");
			status.put("wsjdana", refused);
			sendZip(ex, new JSONObject().put("status", status).toString());
			return;
		}
		Properties p = props(new File(dir, "course.properties"));
		status.put("val", "1");
		status.put("username", user);
		status.put("opencv_yn", p.getProperty("opencv_yn", "N"));
		status.put("hdmi_debugmode", p.getProperty("hdmi_debugmode", "0"));
		status.put("wsjdana", "");
		JSONObject out = new JSONObject();
		out.put("status", status);
		JSONObject update = new JSONObject();
		update.put("course_upd", new JSONObject().put("alert", p.getProperty("course_alert", "N"))
				.put("other_update", p.getProperty("other_update", "N")));
		update.put("player_upd", new JSONObject().put("alert", p.getProperty("player_alert", "N"))
				.put("player_dn_url", p.getProperty("player_dn_url", VERSION_PAGE)));
		out.put("update_info", update);
		String name = p.getProperty("name", cid);
		out.put("watermark", new JSONObject()
				.put("copyright_page", CodecUtil.encode(p.getProperty("copyright_page",
						"<html><body><h3>" + name + "</h3><p>&copy; all rights reserved. For " + user + " only.</p></body></html>")))
				.put("general_page", p.getProperty("general_page", ""))
				.put("sp_watermark_color15", Integer.parseInt(p.getProperty("watermark_color", "0").trim())));
		JSONArray bl = new JSONArray();
		for (String s : p.getProperty("blacklist", "").split(",")) {
			if (!s.trim().isEmpty()) bl.put(s.trim());
		}
		out.put("blacklist", new JSONObject().put("val", bl)
				.put("trigger_html_msg", CodecUtil.encode(p.getProperty("trigger_html_msg",
						"<p>Please remove these apps before playing the course.</p>")))
				.put("trigger_url", TRIGGER_URL));
		File exam = new File(dir, "exam.json");
		out.put("exam", exam.isFile() ? new JSONObject(new String(Files.readAllBytes(exam.toPath()), StandardCharsets.UTF_8))
				: new JSONObject().put("sp_playnext", 0).put("sp_playnext_level", 0));
		JSONArray files = new JSONArray();
		JSONArray full = in.optJSONArray("full");
		for (int i = 0; full != null && i < full.length(); i++) {
			String stored = CourseMaker.storedName(full.getString(i)) + ".tellerex";
			files.put(new JSONObject().put("val", "/" + stored).put("chk", catalog(data, cid).getProperty(stored, "")));
		}
		out.put("filelist", files);
		sendZip(ex, out.toString());
	}

	/** The op field: the encoded daily key of this hour (or of a minute ago, at the turn of the hour). */
	private static boolean opValid(String op) {
		String key;
		try {
			key = CodecUtil.decode(op);
		} catch (RuntimeException e) {
			return false;
		}
		long now = System.currentTimeMillis();
		SimpleDateFormat hour = new SimpleDateFormat("yyyyMMddHH");
		return key.equals(hour.format(new Date(now)) + "WSJ_ONLY") || key.equals(hour.format(new Date(now - 60000L)) + "WSJ_ONLY");
	}

	// ---- trigger: where to send the user (blacklisted apps found)

	private void trigger(HttpExchange ex, File data) throws Exception {
		Map<String, byte[]> parts = multipart(ex);
		String request = CodecUtil.decode(zipEntry(filePart(parts), "2srv.txt"));
		JSONObject in = new JSONObject(request);
		write(numbered(new File(data, "triggers"), ".json"), request.getBytes(StandardCharsets.UTF_8));
		JSONObject out = new JSONObject();
		File dir = courseDir(data, in.optString("courseid"));
		if (!opValid(text(parts.get("op")))) {
			out.put("status", "0").put("wsjdana", "op expired, try again");
		} else if (dir == null) {
			out.put("status", "0").put("wsjdana", "unknown course " + in.optString("courseid"));
		} else {
			String type = in.optString("trigger_type");
			Properties p = props(new File(dir, "course.properties"));
			out.put("status", "1").put("url", p.getProperty("trigger_target", HOME_URL + "notice.html?type=" + type));
		}
		sendZip(ex, out.toString());
	}

	// ---- licence server: always refuses

	private void licence(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		JSONObject out = new JSONObject();
		try {
			out.put("status", "N");
			out.put("op", String.valueOf(q.get("op")));
			out.put("notice", CodecUtil.encode("This licence server refuses every request: no licence is granted here."));
		} catch (Exception e) {
			throw new IOException(e);
		}
		send(ex, 200, CodecUtil.encode(out.toString()));
	}

	// ---- course list (apk6_login): plan D lists the courses, plan E their files

	private void courseList(HttpExchange ex, File data) throws Exception {
		Map<String, byte[]> parts = multipart(ex);
		JSONObject in = new JSONObject(CodecUtil.decode(zipEntry(filePart(parts), "2srv.txt")));
		String qmsn = in.optString("apk_qmsn");
		String user = userOfDevice(data, qmsn);
		JSONObject out = new JSONObject();
		if (!opValid(text(parts.get("op")))) {
			out.put("status", new JSONObject().put("val", "0").put("msgtext", "op expired, try again"));
		} else if (user == null) {
			out.put("status", new JSONObject().put("val", "0").put("msgtext", "device " + qmsn + " is not registered"));
		} else {
			out.put("status", new JSONObject().put("val", "1").put("msgtext", ""));
			out.put("userid", user);
			out.put("apk_qmsn", qmsn);
			out.put("download_url", DOWNLOAD_URL);
			Set<String> committed = committedTokens(data, user);
			JSONArray list = new JSONArray();
			if (in.optString("download_plan").equalsIgnoreCase("D")) {
				for (String cid : courseIds(data)) {
					File dir = courseDir(data, cid);
					if (refusal(dir, user) != 0) continue;
					long total = 0, done = 0;
					for (String rel : catalog(data, cid).stringPropertyNames()) {
						long size = new File(data, "dl/" + rel).length();
						total += size;
						if (committed.contains(CourseMaker.token(user, rel))) done += size;
					}
					float pct = total == 0 ? 0f : done == total ? 100f : Math.round(done * 1000f / total) / 10f;
					list.put(new JSONObject().put("course_info", new JSONObject().put("courseid", cid)
							.put("coursename", props(new File(dir, "course.properties")).getProperty("name", cid))
							.put("total_bytes", String.valueOf(total)).put("percentage", String.valueOf(pct))
							.put("pic_name", cid + ".png")));
				}
			} else {
				JSONObject planE = in.optJSONObject("plan_E_in");
				JSONArray asked = planE == null ? new JSONArray() : planE.optJSONArray("course_info");
				for (int i = 0; asked != null && i < asked.length(); i++) {
					String cid = asked.getJSONObject(i).optString("courseid");
					boolean all = !"resume".equalsIgnoreCase(asked.getJSONObject(i).optString("flag"));
					File dir = courseDir(data, cid);
					if (dir == null || refusal(dir, user) != 0) continue;
					long bytes = 0;
					JSONArray files = new JSONArray();
					Properties catalog = catalog(data, cid);
					for (String rel : new TreeSet<String>(catalog.stringPropertyNames())) {
						String token = CourseMaker.token(user, rel);
						if (all || !committed.contains(token)) bytes += new File(data, "dl/" + rel).length();
						String name = rel.endsWith(".tellerex") ? rel.substring(0, rel.length() - ".tellerex".length()) : rel;
						files.put(new JSONObject().put(CourseMaker.FILE_MD5, catalog.getProperty(rel))
								.put(CourseMaker.FILE_FOLDER, name.lastIndexOf('/') < 0 ? "" : name.substring(0, name.lastIndexOf('/')))
								.put(CourseMaker.FILE_NAME, name.substring(name.lastIndexOf('/') + 1))
								.put(CourseMaker.FILE_TOKEN, token));
					}
					list.put(new JSONObject().put("course_info", new JSONObject().put("courseid", cid)
							.put("coursename", props(new File(dir, "course.properties")).getProperty("name", cid))
							.put("total_bytes", String.valueOf(bytes))).put("course_file", files));
				}
			}
			out.put("filelist", list);
		}
		sendZip(ex, out.toString());
	}

	/** The course's file catalog: name relative to dl/ (= to the app's maincos) = MD5. */
	private static Properties catalog(File data, String cid) throws IOException {
		return props(new File(data, "courses/" + cid + "/files.properties"));
	}

	private static List<String> courseIds(File data) {
		List<String> ids = new ArrayList<String>();
		File[] dirs = new File(data, "courses").listFiles();
		if (dirs != null) {
			for (File d : dirs) {
				if (new File(d, "course.xml").isFile()) ids.add(d.getName());
			}
		}
		ids.sort(null);
		return ids;
	}

	private static String userOfDevice(File data, String qmsn) throws IOException {
		Properties d = props(new File(data, "devices.properties"));
		return d.getProperty(qmsn == null ? "" : qmsn, d.getProperty("*"));
	}

	// ---- commit of a downloaded file

	private void commit(HttpExchange ex, File data) throws Exception {
		String[] f = CodecUtil.decode(String.valueOf(query(ex).get("robin"))).split("@@@", -1);
		String user = f[0], qmsn = f.length > 1 ? f[1] : "", name = f.length > 2 ? f[2] : "", token = f.length > 3 ? f[3] : "";
		String status = "N", morgan = "unknown token";
		for (String cid : courseIds(data)) {
			for (String rel : catalog(data, cid).stringPropertyNames()) {
				if (CourseMaker.token(user, rel).equals(token)) {
					status = props(new File(courseDir(data, cid), "course.properties")).getProperty("commit_status", "Y");
					morgan = status.equalsIgnoreCase("Y") ? token : "commit refused for " + cid;
				}
			}
		}
		synchronized (LOCK.intern()) {
			try (OutputStream os = new FileOutputStream(new File(data, "commits.log"), true)) {
				os.write((System.currentTimeMillis() + "\t" + user + "\t" + qmsn + "\t" + name + "\t" + token + "\t" + status + "\n")
						.getBytes(StandardCharsets.UTF_8));
			}
		}
		send(ex, 200, CodecUtil.encode(new JSONObject().put("status", status).put("morgan", morgan).toString()));
	}

	/**
	 * Tokens of the files the user has committed. A course's commits are progress marks in plan E's
	 * file order (the app's commit buffer keeps only a course's latest one), so an accepted token
	 * counts its file and every file listed before it.
	 */
	private static Set<String> committedTokens(File data, String user) throws IOException {
		Set<String> accepted = new HashSet<String>(), out = new HashSet<String>();
		File log = new File(data, "commits.log");
		if (!log.isFile()) return out;
		for (String line : new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).split("\n")) {
			String[] f = line.split("\t", -1);
			if (f.length >= 6 && f[1].equals(user) && f[5].equalsIgnoreCase("Y")) accepted.add(f[4]);
		}
		for (String cid : courseIds(data)) {
			List<String> tokens = new ArrayList<String>();
			for (String rel : new TreeSet<String>(catalog(data, cid).stringPropertyNames())) tokens.add(CourseMaker.token(user, rel));
			for (int i = tokens.size() - 1; i >= 0; i--) {
				if (accepted.contains(tokens.get(i))) {
					out.addAll(tokens.subList(0, i + 1));
					break;
				}
			}
		}
		return out;
	}

	// ---- downloads, ads, pages

	private void download(HttpExchange ex, File data) throws IOException {
		File root = new File(data, "dl").getCanonicalFile();
		File f = new File(root, URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/dl/".length()), "UTF-8")).getCanonicalFile();
		if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
			send(ex, 404, "not found");
			return;
		}
		send(ex, 200, f.getName().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(f.toPath()));
	}

	private void ad(HttpExchange ex, File data) throws IOException {
		int n;
		try {
			n = Integer.parseInt(String.valueOf(query(ex).get("n")).trim());
		} catch (NumberFormatException e) {
			n = 0;
		}
		int[] colours = { 0xe53935, 0x43a047, 0x1e88e5, 0xfdd835, 0x8e24aa, 0x00acc1 };
		ex.getResponseHeaders().set("DELAY_SECOND", props(new File(data, "server.properties")).getProperty("ad_delay", "5"));
		send(ex, 200, "image/png", CourseMaker.png(320, 50, colours[Math.abs(n) % colours.length], n % 5));
	}

	/** The menu's home page: the user's courses as course links; also the trigger's notice page. */
	private void home(HttpExchange ex, File data) throws IOException {
		Map<String, String> q = query(ex);
		if (ex.getRequestURI().getPath().endsWith("/notice.html")) {
			sendHtml(ex, "<html><body><h2>Notice</h2><p>" + esc(String.valueOf(q.get("type")))
					+ ": this device runs apps that may not run beside the course player.</p></body></html>");
			return;
		}
		String user = q.get("userid") != null ? q.get("userid") : q.get("uid") != null ? q.get("uid") : q.get("user");
		if (user == null) user = userOfDevice(data, q.get("apk_qmsn") != null ? q.get("apk_qmsn") : q.get("q"));
		StringBuilder sb = new StringBuilder("<html><head><meta charset='utf-8'><title>Courses</title></head><body><h2>Courses</h2>");
		if (user == null) {
			sb.append("<p>This device is not registered.</p>");
		} else {
			sb.append("<p>User ").append(esc(user)).append("</p><ul>");
			for (String cid : courseIds(data)) {
				File dir = courseDir(data, cid);
				if (refusal(dir, user) == 602) continue;
				sb.append("<li><a href=\"").append(CourseMaker.link(cid, user)).append("\">")
						.append(esc(props(new File(dir, "course.properties")).getProperty("name", cid))).append("</a></li>");
			}
			sb.append("</ul><input type='button' onclick='tellerex.download();' value='Download courses'>");
		}
		sendHtml(ex, sb.append("</body></html>").toString());
	}

	/** True when a course XML names this path in its headurl. */
	private static boolean isHeadImage(File data, String path) throws IOException {
		Pattern p = Pattern.compile("<headurl>([^<]*)</headurl>");
		for (String cid : courseIds(data)) {
			Matcher m = p.matcher(new String(Files.readAllBytes(new File(data, "courses/" + cid + "/course.xml").toPath()), StandardCharsets.UTF_8));
			while (m.find()) {
				try {
					if (path.equals(URI.create(m.group(1).trim().replace("&amp;", "&")).getPath())) return true;
				} catch (IllegalArgumentException e) {
				}
			}
		}
		return false;
	}

	// ---- helpers

	private static File courseDir(File data, String cid) {
		if (cid == null || cid.isEmpty() || cid.contains("/") || cid.contains("\\") || cid.startsWith(".")) return null;
		File dir = new File(data, "courses/" + cid);
		return new File(dir, "course.xml").isFile() ? dir : null;
	}

	private static boolean listed(String list, String item) {
		for (String s : list.split(",")) {
			if (s.trim().equals("*") || s.trim().equals(item)) return true;
		}
		return false;
	}

	static Properties props(File f) throws IOException {
		Properties p = new Properties();
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			}
		}
		return p;
	}

	private static Map<String, String> query(HttpExchange ex) throws IOException {
		return decodeForm(ex.getRequestURI().getRawQuery());
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		return decodeForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
	}

	private static Map<String, String> decodeForm(String s) throws IOException {
		Map<String, String> out = new HashMap<String, String>();
		if (s == null) return out;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) out.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return out;
	}

	/** The parts of a multipart/form-data body by field name. */
	private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (b < 0) throw new IOException("not multipart: " + type);
		byte[] body = readAll(ex.getRequestBody());
		byte[] delim = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				Matcher m = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(head);
				if (m.find()) {
					int end = next;
					if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
					byte[] content = new byte[Math.max(0, end - headEnd - 4)];
					System.arraycopy(body, headEnd + 4, content, 0, content.length);
					parts.put(m.group(3) != null ? "file:" + m.group(1) : m.group(1), content);
				}
			}
			pos = next;
		}
		return parts;
	}

	/** The (first) file part: the request zip. */
	private static byte[] filePart(Map<String, byte[]> parts) throws IOException {
		for (Map.Entry<String, byte[]> e : parts.entrySet()) {
			if (e.getKey().startsWith("file:")) return e.getValue();
		}
		throw new IOException("no file part");
	}

	private static String text(byte[] b) {
		return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
	}

	private static int indexOf(byte[] a, byte[] what, int from) {
		outer: for (int i = from; i <= a.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (a[i + j] != what[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static String zipEntry(byte[] zip, String name) throws IOException {
		try (ZipInputStream zin = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
			for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
				if (e.getName().equals(name)) return new String(readAll(zin), StandardCharsets.UTF_8).trim();
			}
		}
		throw new IOException("no " + name + " in the request zip");
	}

	/** Answers a zip holding 2wsj.txt with the encoded JSON. */
	private static void sendZip(HttpExchange ex, String json) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bo)) {
			zos.putNextEntry(new ZipEntry("2wsj.txt"));
			zos.write(CodecUtil.encode(json).getBytes(StandardCharsets.UTF_8));
			zos.closeEntry();
		}
		send(ex, 200, "application/zip", bo.toByteArray());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	/** A new file dir/NNNN+ext, never one that exists (safe across threads and class loaders). */
	private static File numbered(File dir, String ext) throws IOException {
		dir.mkdirs();
		for (int i = 1;; i++) {
			File f = new File(dir, String.format("%04d%s", i, ext));
			if (f.createNewFile()) return f;
		}
	}

	private static void write(File f, byte[] b) throws IOException {
		try (OutputStream os = new FileOutputStream(f)) {
			os.write(b);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int code, String text) throws IOException {
		send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void sendHtml(HttpExchange ex, String html) throws IOException {
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}
}
