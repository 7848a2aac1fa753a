/*
 * Stand-in for OpenCV's org.opencv.core.MatOfByte: a Mat holding a column of bytes (CV_8UC1), handing on
 * to bytedeco's JavaCPP OpenCV through Mat.
 */
package org.opencv.core;

public class MatOfByte extends Mat {
}
