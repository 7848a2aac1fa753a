/*
 * Stand-in for OpenCV's org.opencv.imgproc.Imgproc (shortened member names; the arguments the
 * app always passes the same are folded in), handing on to bytedeco's JavaCPP OpenCV
 * (org.bytedeco.opencv.global.opencv_imgproc).
 */
package org.opencv.imgproc;

import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.global.opencv_imgproc;
import org.bytedeco.opencv.opencv_core.Point;
import org.bytedeco.opencv.opencv_core.Scalar;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.core.g;

public class Imgproc {

	/** GaussianBlur(src, dst, ksize, 0): sigma derived from the kernel size. */
	public static void a(Mat src, Mat dst, Size ksize) {
		opencv_imgproc.GaussianBlur(src.nativeObj, dst.nativeObj,
				new org.bytedeco.opencv.opencv_core.Size((int) ksize.width, (int) ksize.height), 0);
	}

	/** cvtColor(src, dst, code), code one of OpenCV's COLOR_* values. */
	public static void b(Mat src, Mat dst, int code) {
		opencv_imgproc.cvtColor(src.nativeObj, dst.nativeObj, code);
	}

	/** Laplacian(src, dst, CV_64F): second derivative in 64-bit floats, so nothing saturates. */
	public static void a(Mat src, Mat dst) {
		opencv_imgproc.Laplacian(src.nativeObj, dst.nativeObj, opencv_core.CV_64F);
	}

	/** rectangle(img, pt1, pt2, color, 3): a 3-pixel frame between two corners. */
	public static void a(Mat img, Point pt1, Point pt2, g color) {
		opencv_imgproc.rectangle(img.nativeObj, pt1, pt2,
				new Scalar(color.val[0], color.val[1], color.val[2], color.val[3]), 3, opencv_imgproc.LINE_8, 0);
	}
}
