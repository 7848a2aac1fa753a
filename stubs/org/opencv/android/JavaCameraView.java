/*
 * Stand-in for OpenCV's Android camera view (JavaCameraView on CameraBridgeViewBase). The camera
 * is a device, so this view films one picture file instead: it reads it with OpenCV's Java API
 * (bytedeco's build) and hands it to its listener as camera frames, RGBA and grey, as the real
 * view does. Nothing is drawn; the Mat the listener returns for a frame is kept as what the screen
 * would show.
 *
 * Test hook: the picture is the file named by setPicture(path) or, when that was not called, by
 * the system property "opencv.camera.picture". Frames do not come by themselves:
 * deliverFrames(n) stands for n preview frames and hands them to the listener synchronously, on
 * the caller's thread, while the view is enabled (enableView) and its preview not stopped
 * (stopPreview).
 */
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class JavaCameraView extends CameraBridgeViewBase {

	private static final String TAG = "JavaCameraView";
	public static final String PICTURE_PROPERTY = "opencv.camera.picture";

	private static String picture;

	private CvCameraViewListener2 listener;
	private int cameraIndex = -1;
	private boolean fpsMeter;
	private boolean enabled;
	private boolean previewStopped;
	private Mat source;
	private Mat shown;

	public JavaCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Names the picture file the camera films (null: back to the system property). */
	public static void setPicture(String path) {
		picture = path;
	}

	/** Kept; the picture is the same for every camera. */
	public void setCameraIndex(int cameraIndex) {
		this.cameraIndex = cameraIndex;
	}

	/** deliverFrames then logs the frame rate. */
	public void enableFpsMeter() {
		fpsMeter = true;
	}

	public void setCvCameraViewListener(CvCameraViewListener2 listener) {
		this.listener = listener;
	}

	/** Opens the camera (reads the picture) and tells the listener it started. */
	public void enableView() {
		enabled = true;
		if (source != null) {
			return;
		}
		String path = picture != null ? picture : System.getProperty(PICTURE_PROPERTY);
		Mat frame = path == null ? null : Imgcodecs.imread(path);
		if (frame == null || frame.empty()) {
			Log.e(TAG, "Camera " + cameraIndex + " gives no picture: " + path);
			return;
		}
		source = frame;
		previewStopped = false;
		if (listener != null) {
			listener.onCameraViewStarted(frame.cols(), frame.rows());
		}
	}

	/** Closes the camera and tells the listener it stopped. */
	public void disableView() {
		enabled = false;
		if (source == null) {
			return;
		}
		source.release();
		source = null;
		if (listener != null) {
			listener.onCameraViewStopped();
		}
	}

	/** Stops the preview: no frames until startPreview(). */
	public void stopPreview() {
		previewStopped = true;
	}

	/** Restarts the preview stopped by stopPreview(). */
	public void startPreview() {
		previewStopped = false;
	}

	/**
	 * Hands up to n frames to the listener, stopping early once the view is disabled or its
	 * preview stopped. Returns what the screen shows afterwards: a copy of the last Mat the
	 * listener returned (null if none yet).
	 */
	public Mat deliverFrames(int n) {
		long start = System.nanoTime();
		int delivered = 0;
		while (delivered < n && enabled && source != null && !previewStopped && listener != null) {
			Mat result = listener.onCameraFrame(new Frame(source));
			delivered++;
			if (result != null) {
				shown = result.clone();
			}
		}
		if (fpsMeter && delivered > 0) {
			Log.i(TAG, String.format("%.2f FPS", delivered * 1e9 / (System.nanoTime() - start)));
		}
		return shown;
	}

	private static final class Frame implements CvCameraViewFrame {
		private final Mat picture;

		Frame(Mat picture) {
			this.picture = picture;
		}

		@Override
		public Mat rgba() {
			Mat rgba = new Mat();
			// imread decodes to three-channel BGR, so both conversions start from BGR; OpenCV's
			// view converts from the camera's NV21 preview instead and takes grey as the Y plane.
			Imgproc.cvtColor(picture, rgba, Imgproc.COLOR_BGR2RGBA);
			return rgba;
		}

		@Override
		public Mat gray() {
			Mat gray = new Mat();
			Imgproc.cvtColor(picture, gray, Imgproc.COLOR_BGR2GRAY);
			return gray;
		}
	}
}
