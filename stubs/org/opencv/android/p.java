/*
 * Stand-in for OpenCV's camera frame interface (CvCameraViewFrame) under its shortened name p.
 * The frames come from the camera view stand-in, JavaCameraView; their Mats hold bytedeco JavaCPP
 * OpenCV pixels.
 */
package org.opencv.android;

import org.opencv.core.Mat;

public interface p {
	/** rgba(): the frame in colour, 4 channels RGBA. */
	Mat a();

	/** gray(): the frame in one 8-bit grey channel. */
	Mat b();
}
