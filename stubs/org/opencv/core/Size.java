/*
 * Stand-in for OpenCV's org.opencv.core.Size; the calls that take it hand it on to bytedeco's
 * JavaCPP OpenCV as org.bytedeco.opencv.opencv_core.Size.
 */
package org.opencv.core;

public class Size {

	public double width, height;

	public Size(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/** An empty size (0 x 0), which the calls read as "no limit" or "derive it". */
	public Size() {
		this(0, 0);
	}
}
