/*
 * Stand-in for OpenCV's org.opencv.core.MatOfDouble: a Mat holding a column of doubles (CV_64FC1), handing on
 * to bytedeco's JavaCPP OpenCV through Mat.
 */
package org.opencv.core;

public class MatOfDouble extends Mat {
}
