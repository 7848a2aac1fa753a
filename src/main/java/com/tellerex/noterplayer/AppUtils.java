/*
 * Holds process-wide static settings that the course loading code fills in and the player reads,
 * plus two helpers: one recolours an alert dialog's buttons and one posts an HTML crash report.
 * The fields have no synchronisation and no reset, so each new course or login overwrites what the
 * previous one left. applyDialogStyle must run after the dialog is shown, because an AlertDialog
 * only has its buttons from then on. reportCrash does blocking network I/O, so it has to run off
 * the UI thread.
 */
package com.tellerex.noterplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Settings of the course being played, as the course XML and the login answer set them, and the
 * app-wide dialog style and crash report.
 */
public final class AppUtils {
	public static String courseId, lessonId, courseName;
	public static float courseVersion;
	public static int verticalDelta, horizontalDelta;
	/**
	 * The course's default speed; SpeedTextClickListener copies it back into the player.
	 */
	public static float playbackSpeed = 1.00f;
	/** Page encoding of the course: "none" or "e1". */
	public static String gem = "none";
	public static String headUrl;
	public static String linkPath = "??", linkSubPath;
	public static boolean openCvEnabled;
	public static int debugMode;
	public static String copyrightPage, generalPage;
	public static int watermarkColor;
	public static String watermarkPrefix = "";
	public static String triggerHtmlMessage, triggerUrl;
	public static String totalDurationText = "";
	public static boolean legacyCourse;
	public static String language = "en";
	public static int screenSize;
	public static float elapsedOffset;

	/** Colours the buttons of a shown dialog in the app's colours. */
	static void applyDialogStyle(Dialog dialog) {
		// Only an AlertDialog has the standard buttons, so any other dialog is left as it is.
		if (!(dialog instanceof AlertDialog)) return;
		int color = dialog.getContext().getResources().getColor(R.color.wusjpblue);
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button b = ((AlertDialog) dialog).getButton(which);
			// A button the dialog does not use comes back null and is skipped.
			if (b != null) b.setTextColor(color);
		}
	}

	/** Posts an HTML crash report to the server's crash report page. */
	static void reportCrash(Context context, String html) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(AppConfig2.apiBaseUrl + "crash_report").openConnection();
			c.setConnectTimeout(15000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// A null context still sends a report, with an empty app field.
			String body = "app=" + URLEncoder.encode(context == null ? "" : context.getPackageName(), "UTF-8")
					+ "&report=" + URLEncoder.encode(html, "UTF-8");
			OutputStream os = c.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// Reading the response code makes the request complete; the answer itself is ignored.
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
