/*
 * Stand-in for OpenCV's org.opencv.objdetect.CascadeClassifier (shortened member names), handing
 * on to bytedeco's JavaCPP OpenCV (org.bytedeco.opencv.opencv_objdetect.CascadeClassifier).
 */
package org.opencv.objdetect;

import org.bytedeco.javacpp.IntPointer;
import org.bytedeco.opencv.global.opencv_core;
import org.bytedeco.opencv.global.opencv_objdetect;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Size;

public class CascadeClassifier {

	private final org.bytedeco.opencv.opencv_objdetect.CascadeClassifier classifier;

	/** Loads the cascade from an XML file; empty() tells whether that failed. */
	public CascadeClassifier(String filename) {
		classifier = new org.bytedeco.opencv.opencv_objdetect.CascadeClassifier(filename);
	}

	public boolean empty() {
		return classifier.empty();
	}

	/**
	 * detectMultiScale(image, objects, 1.1, 2, CASCADE_SCALE_IMAGE, minSize, maxSize) -- the
	 * scale step, neighbour count and flag of OpenCV's face-detection sample. The found
	 * rectangles go into objects as OpenCV's Java binding lays them out: one CV_32SC4 row
	 * (x, y, width, height) per rectangle.
	 */
	public void a(Mat image, MatOfRect objects, Size minSize, Size maxSize) {
		RectVector rects = new RectVector();
		classifier.detectMultiScale(image.nativeObj, rects, 1.1, 2, opencv_objdetect.CASCADE_SCALE_IMAGE,
				new org.bytedeco.opencv.opencv_core.Size((int) minSize.width, (int) minSize.height),
				new org.bytedeco.opencv.opencv_core.Size((int) maxSize.width, (int) maxSize.height));
		int count = (int) rects.size();
		objects.nativeObj.create(count, 1, opencv_core.CV_32SC4);
		if (count > 0) {
			IntPointer data = new IntPointer(objects.nativeObj.data());
			for (int i = 0; i < count; i++) {
				org.bytedeco.opencv.opencv_core.Rect r = rects.get(i);
				data.put(i * 4, r.x()).put(i * 4 + 1, r.y()).put(i * 4 + 2, r.width()).put(i * 4 + 3, r.height());
			}
		}
	}
}
