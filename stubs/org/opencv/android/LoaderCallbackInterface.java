/*
 * Stand-in for OpenCV's org.opencv.android.LoaderCallbackInterface: the status codes handed to
 * onManagerConnected after OpenCVLoader has loaded bytedeco's JavaCPP OpenCV natives (or failed
 * to). The callback method itself is in g, its shortened copy.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
	int SUCCESS = 0;
	int INIT_FAILED = 0xff;
}
