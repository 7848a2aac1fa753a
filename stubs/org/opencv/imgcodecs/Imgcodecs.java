/*
 * Stand-in for OpenCV's org.opencv.imgcodecs.Imgcodecs (shortened member names), handing on to
 * bytedeco's JavaCPP OpenCV (org.bytedeco.opencv.global.opencv_imgcodecs).
 */
package org.opencv.imgcodecs;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.global.opencv_imgcodecs;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;

public class Imgcodecs {

	/** imencode(ext, img, buf): encodes img in the format of ext (".jpg") into buf. */
	public static boolean a(String ext, Mat img, MatOfByte buf) {
		BytePointer encoded = new BytePointer();
		boolean ok = opencv_imgcodecs.imencode(ext, img.nativeObj, encoded);
		int length = (int) encoded.limit();
		buf.nativeObj.create(length, 1, opencv_core.CV_8UC1);
		if (length > 0) {
			byte[] bytes = new byte[length];
			encoded.get(bytes);
			buf.nativeObj.data().put(bytes);
		}
		return ok;
	}
}
