/*
 * Stand-in for OpenCV's org.opencv.core.MatOfRect: a Mat holding a column of rectangles (CV_32SC4, one row each), handing on
 * to bytedeco's JavaCPP OpenCV through Mat.
 */
package org.opencv.core;

public class MatOfRect extends Mat {
}
