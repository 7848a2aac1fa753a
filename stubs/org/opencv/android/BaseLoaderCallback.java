/*
 * Stand-in for OpenCV's org.opencv.android.BaseLoaderCallback: the callback OpenCVLoader calls
 * once bytedeco's JavaCPP OpenCV natives are loaded (or not). On any status but SUCCESS it logs the
 * failure and closes the activity, as OpenCV's does once its error dialog is dismissed.
 */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

	protected Context mAppContext;

	public BaseLoaderCallback(Context context) {
		mAppContext = context;
	}

	@Override
	public void onManagerConnected(int status) {
		if (status != LoaderCallbackInterface.SUCCESS) {
			Log.e("OpenCVLoader/BaseLoaderCallback", "OpenCV loading failed! Status " + status);
			((Activity) mAppContext).finish();
		}
	}
}
