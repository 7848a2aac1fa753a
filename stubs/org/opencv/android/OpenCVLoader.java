/*
 * Stand-in for OpenCV's org.opencv.android.OpenCVLoader. Instead of the app's bundled OpenCV or
 * the OpenCV Manager service it loads bytedeco's JavaCPP OpenCV natives for OpenCV's Java API
 * (org.bytedeco.javacpp.Loader.load).
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

public class OpenCVLoader {

	/** Loads the natives in this process; true when they loaded. */
	public static boolean initDebug() {
		try {
			Loader.load(opencv_java.class);
			return true;
		} catch (Throwable e) {
			Log.e("OpenCV/StaticHelper", "OpenCV libs init was not successful", e);
			return false;
		}
	}

	/**
	 * Loads the natives (the version is not checked: bytedeco's build is the one on the class path)
	 * and tells the callback, before returning, SUCCESS or INIT_FAILED.
	 */
	public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
		boolean loaded = initDebug();
		callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
		return loaded;
	}
}
