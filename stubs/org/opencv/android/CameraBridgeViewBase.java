/*
 * Stand-in for OpenCV's org.opencv.android.CameraBridgeViewBase, the base of its camera views:
 * only the listener and frame interfaces the app uses and the front camera's index. The camera
 * itself is a device; JavaCameraView stands in for it.
 */
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

	public static final int CAMERA_ID_FRONT = 98;

	public CameraBridgeViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A camera frame. */
	public interface CvCameraViewFrame {
		/** The frame in colour, 4 channels RGBA. */
		Mat rgba();

		/** The frame in one 8-bit grey channel. */
		Mat gray();
	}

	/** The listener the camera view hands its frames to. */
	public interface CvCameraViewListener2 {
		/** The camera delivers frames of this size from now on. */
		void onCameraViewStarted(int width, int height);

		/** No more frames until started again. */
		void onCameraViewStopped();

		/** Returns the Mat to show, or null to show nothing new. */
		Mat onCameraFrame(CvCameraViewFrame inputFrame);
	}
}
