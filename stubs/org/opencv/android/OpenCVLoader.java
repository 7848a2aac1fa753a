/*
 * Stand-in for OpenCV's org.opencv.android.OpenCVLoader (shortened member names). Instead of the
 * app's bundled OpenCV or the OpenCV Manager service it loads bytedeco's JavaCPP OpenCV natives
 * (org.bytedeco.javacpp.Loader.load) for the modules the app uses.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.global.opencv_imgcodecs;
import org.bytedeco.opencv.global.opencv_objdetect;

public class OpenCVLoader {

	/** initDebug(): loads the natives in this process; true when they loaded. */
	public static boolean a() {
		try {
			Loader.load(opencv_imgcodecs.class);
			Loader.load(opencv_objdetect.class);
			return true;
		} catch (Throwable e) {
			Log.e("OpenCV/StaticHelper", "OpenCV libs init was not successful", e);
			return false;
		}
	}

	/**
	 * initAsync(version, context, callback): loads the natives (the version is not checked:
	 * bytedeco's build is the one on the class path) and tells the callback, before returning,
	 * SUCCESS or INIT_FAILED.
	 */
	public static boolean a(String version, Context context, g callback) {
		boolean loaded = a();
		callback.a(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
		return loaded;
	}
}
