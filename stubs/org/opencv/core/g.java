/*
 * Stand-in for OpenCV's org.opencv.core.Scalar under its shortened name g; drawing calls hand it
 * on to bytedeco's JavaCPP OpenCV as org.bytedeco.opencv.opencv_core.Scalar.
 * The app's copy has only a no-argument constructor (its one colour folded in): the face-box
 * colour, opaque green (0, 255, 0, 255) on the RGBA camera frames, as in OpenCV's face-detection
 * sample.
 */
package org.opencv.core;

public class g {

	public final double[] val = {0, 255, 0, 255};

	public g() {
	}
}
