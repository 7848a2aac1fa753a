/*
 * Stand-in for OpenCV's org.opencv.core.Mat (the app's copy has shortened member names). It
 * hands on to bytedeco's JavaCPP OpenCV: nativeObj is the org.bytedeco.opencv.opencv_core.Mat
 * that holds the pixels. Only the members the app calls are here.
 */
package org.opencv.core;

import org.bytedeco.javacpp.DoublePointer;
import org.bytedeco.javacpp.IntPointer;

public class Mat {

	public final org.bytedeco.opencv.opencv_core.Mat nativeObj;

	public Mat() {
		this(new org.bytedeco.opencv.opencv_core.Mat());
	}

	public Mat(org.bytedeco.opencv.opencv_core.Mat nativeObj) {
		this.nativeObj = nativeObj;
	}

	/** submat(roi): a header on the same pixels. */
	public Mat a(Rect roi) {
		return new Mat(nativeObj.apply(new org.bytedeco.opencv.opencv_core.Rect(roi.a, roi.b, roi.c, roi.d)));
	}

	/** copyTo(dst). */
	public void a(Mat dst) {
		nativeObj.copyTo(dst.nativeObj);
	}

	/** release(). */
	public void b() {
		nativeObj.release();
	}

	/** rows(). */
	public int c() {
		return nativeObj.rows();
	}

	/** total(): number of elements. */
	public long d() {
		return nativeObj.total();
	}

	/** checkVector(1, depth): element count of a one-channel vector of that depth, or -1. */
	public int a(int depth) {
		return nativeObj.checkVector(1, depth, true);
	}

	/** get(0, 0, data) for a 32-bit integer Mat. */
	public void a(int[] data) {
		new IntPointer(nativeObj.data()).get(data);
	}

	/** get(0, 0, data) for a 64-bit float Mat. */
	public void a(double[] data) {
		new DoublePointer(nativeObj.data()).get(data);
	}

	/** get(0, 0, data) for an 8-bit Mat. */
	public void b(byte[] data) {
		nativeObj.data().get(data);
	}
}
