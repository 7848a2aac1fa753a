/*
 * Stand-in for OpenCV's camera view listener (CvCameraViewListener2) under its shortened name q;
 * the camera view stand-in, JavaCameraView, hands it frames read with bytedeco's JavaCPP OpenCV.
 */
package org.opencv.android;

import org.opencv.core.Mat;

public interface q {
	/** onCameraFrame(frame): returns the Mat to show, or null to show nothing new. */
	Mat a(p inputFrame);

	/** onCameraViewStarted(): the camera delivers frames from now on. */
	void b();

	/** onCameraViewStopped(): no more frames until started again. */
	void c();
}
