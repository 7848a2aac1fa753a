/*
 * Holds app-wide static settings, including service URLs, session and user keys, version data and
 * a course cache. It also fetches an hourly key based on the server's clock.
 */
package com.tellerex.noterplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class AppConfig2 {
	/**
	 * Builds the key from the server's time. The body is decoded by CodecUtil, parsed as
	 * yyyy-MM-dd HH:mm:ss, cut to yyyyMMddHH and suffixed with WSJ_ONLY, so the key changes once
	 * per server hour. A non-200 status, a network failure or a decode or parse error all return
	 * the string ERROR.
	 */
	public static String fetchDailyKey(){
		HttpClient client = new DefaultHttpClient();
		HttpGet getRequest = new HttpGet("http://apps.exampleco.example/apk_tabpg_api/op");
		try {
			HttpResponse response = client.execute(getRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				String encVal = EntityUtils.toString(response.getEntity());
				String dateText = CodecUtil.decode(encVal);
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = format.parse(dateText);
				SimpleDateFormat front = new SimpleDateFormat(
						"yyyyMMddHH");
				String dayCheck = front.format(date) + "WSJ_ONLY";
				return dayCheck;
			} else {
				return "ERROR";
			}
		} catch (Exception ioe) {
			return "ERROR";
		} finally {
			// Runs on every return path, including the error ones, and releases the client's
			// connections.
			client.getConnectionManager().shutdown();
		}
	}

	public static int retryLimit;
	public static String versionCheckUrl = "http://www.exampleco.example/player/PlayerUpdateVersion_ANDROID.htm";
	public static String latestVersion = null;
	public static String downloadUrl = null;
	public static String apiBaseUrl = "http://apps.exampleco.example/apk_tabpg_api/";
	public static String statusUrl;
	public static String courseUrl;
	public static String keyUrl;
	public static String sessionToken = null;
	public static String userKey = null;
	public static String playerKey = null;
	public static String accountName = null;
	public static String appVersion = null;
	private static String courseDirRoot = null;
	private static String courseDirPrefix = "/exampleco_data/course/";
	private static String courseDirSuffix = "/exampleco_data/course/";
	/**
	 * This is a raw Hashtable, so entries are untyped and readers must cast them. Its methods are
	 * synchronized, so threads can share it.
	 */
	public static Hashtable courseCache = new Hashtable();
}
