/*
 * Stand-in for OpenCV's loader callback interface under its shortened name g:
 * a(status) is onManagerConnected(status), status one of LoaderCallbackInterface's codes, called
 * by OpenCVLoader once bytedeco's JavaCPP OpenCV natives are loaded.
 */
package org.opencv.android;

public interface g {
	void a(int status);
}
