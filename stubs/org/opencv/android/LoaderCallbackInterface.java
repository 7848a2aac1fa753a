/*
 * Stand-in for OpenCV's org.opencv.android.LoaderCallbackInterface: the callback that OpenCVLoader
 * calls once bytedeco's JavaCPP OpenCV natives are loaded (or not), with one of the status codes
 * here.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
	int SUCCESS = 0;
	/**
	 * Only two of OpenCV's status codes; its onPackageInstall callback is not declared.
	 */
	int INIT_FAILED = 0xff;

	void onManagerConnected(int status);
}
