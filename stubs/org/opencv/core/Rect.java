/*
 * Stand-in for OpenCV's org.opencv.core.Rect under shortened names (a = x, b = y, c = width,
 * d = height). Its corners are bytedeco JavaCPP OpenCV points, which the drawing calls hand on.
 */
package org.opencv.core;

import org.bytedeco.opencv.opencv_core.Point;

public class Rect {

	public int a, b, c, d;

	public Rect(int x, int y, int width, int height) {
		this.a = x;
		this.b = y;
		this.c = width;
		this.d = height;
	}

	/** tl(): top-left corner. */
	public Point a() {
		return new Point(a, b);
	}

	/** br(): bottom-right corner (exclusive). */
	public Point b() {
		return new Point(a + c, b + d);
	}
}
