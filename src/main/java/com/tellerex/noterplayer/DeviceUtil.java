/*
 * Answers device questions for the rest of the app: the Android id, where course data lives,
 * whether more than one display is attached, and the CRC32 of the installed package file. The
 * storage root is a static that is filled on first use and that setStorageRoot can replace at any
 * time. Every path helper is built from it, so a different root must be set before any paths are
 * made. setAppContext keeps the application context rather than an activity.
 */
package com.tellerex.noterplayer;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/** The device's id, its course storage and displays. */
public final class DeviceUtil {
	private static String storageRoot;
	private static Context appContext;

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The folder that holds tellerex_data: external storage unless set. */
	public static String getStorageRoot() {
		// The default is looked up on first use, not when the class loads.
		if (storageRoot == null) storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		return storageRoot;
	}

	public static void setStorageRoot(String root) {
		storageRoot = root;
	}

	/** The course pictures folder, ending in a separator. */
	public static String getStoragePath() {
		return getStorageRoot() + "/tellerex_data/images/";
	}

	public static void ensureImagesDir() {
		// mkdirs returns false when the folder already exists; the result is ignored, so calling
		// this again does no harm.
		new File(getStoragePath()).mkdirs();
	}

	/** True once the course data folder exists. */
	public static boolean isDataReady(Context context) {
		return new File(getStorageRoot(), "tellerex_data/maincos").isDirectory();
	}

	public static boolean hasMultipleDisplays(Context context) {
		DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
		// The default display counts too, so true means at least one extra display.
		return dm.getDisplays().length > 1;
	}

	/** The CRC32 of the installed package file, in hex. */
	public static String computeApkCrc(Context context) throws IOException {
		String apk = context.getPackageCodePath();
		if (apk == null) throw new FileNotFoundException("no package file");
		CRC32 crc = new CRC32();
		InputStream in = new FileInputStream(apk);
		try {
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the file; each chunk of n bytes goes into the CRC, so
			// the whole file is hashed in 8 KiB pieces.
			for (int n; (n = in.read(buf)) > 0;) crc.update(buf, 0, n);
		} finally {
			in.close();
		}
		return Long.toHexString(crc.getValue());
	}

	public static void setAppContext(Context context) {
		// The application context outlives every activity, so keeping it in a static field holds
		// no activity alive.
		appContext = context.getApplicationContext();
	}
}
