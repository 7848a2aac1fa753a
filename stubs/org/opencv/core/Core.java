/*
 * Stand-in for OpenCV's org.opencv.core.Core (shortened member names), handing on to bytedeco's
 * JavaCPP OpenCV (org.bytedeco.opencv.global.opencv_core).
 */
package org.opencv.core;

import org.bytedeco.opencv.global.opencv_core;

public class Core {

	/** flip(src, dst, -1): turns the picture by 180 degrees (both axes flipped). */
	public static void a(Mat src, Mat dst) {
		opencv_core.flip(src.nativeObj, dst.nativeObj, -1);
	}

	/** meanStdDev(src, mean, stddev): per-channel mean and standard deviation. */
	public static void a(Mat src, MatOfDouble mean, MatOfDouble stddev) {
		opencv_core.meanStdDev(src.nativeObj, mean.nativeObj, stddev.nativeObj);
	}
}
