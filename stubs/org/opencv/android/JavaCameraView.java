/*
 * Stand-in for OpenCV's Android camera view (JavaCameraView on CameraBridgeViewBase, shortened
 * member names). The camera is a device, so this view films one picture file instead: it reads
 * it with bytedeco's JavaCPP OpenCV (opencv_imgcodecs.imread) and hands it to its listener as
 * camera frames, RGBA and grey, as the real view does. Nothing is drawn; the Mat the listener
 * returns for a frame is kept as what the screen would show.
 *
 * Test hook: the picture is the file named by setPicture(path) or, when that was not called, by
 * the system property "opencv.camera.picture". Frames do not come by themselves:
 * deliverFrames(n) stands for n preview frames and hands them to the listener synchronously, on
 * the caller's thread, while the view is enabled (enableView) and its preview not stopped (b()).
 */
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import org.bytedeco.opencv.global.opencv_imgcodecs;
import org.bytedeco.opencv.global.opencv_imgproc;
import org.opencv.core.Mat;

public class JavaCameraView extends SurfaceView {

	private static final String TAG = "JavaCameraView";
	public static final String PICTURE_PROPERTY = "opencv.camera.picture";
	public static final int CAMERA_ID_FRONT = 98;

	private static String picture;

	private q listener;
	private int cameraIndex = -1;
	private boolean fpsMeter;
	private boolean enabled;
	private boolean previewStopped;
	private org.bytedeco.opencv.opencv_core.Mat source;
	private Mat shown;

	public JavaCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Names the picture file the camera films (null: back to the system property). */
	public static void setPicture(String path) {
		picture = path;
	}

	/** setCameraIndex(CAMERA_ID_FRONT): kept; the picture is the same for every camera. */
	public void d() {
		cameraIndex = CAMERA_ID_FRONT;
	}

	/** enableFpsMeter(): deliverFrames then logs the frame rate. */
	public void a() {
		fpsMeter = true;
	}

	/** setCvCameraViewListener(listener). */
	public void a(q listener) {
		this.listener = listener;
	}

	/** Opens the camera (reads the picture) and tells the listener it started. */
	public void enableView() {
		enabled = true;
		if (source != null) {
			return;
		}
		String path = picture != null ? picture : System.getProperty(PICTURE_PROPERTY);
		org.bytedeco.opencv.opencv_core.Mat frame = path == null ? null : opencv_imgcodecs.imread(path);
		if (frame == null || frame.empty()) {
			Log.e(TAG, "Camera " + cameraIndex + " gives no picture: " + path);
			return;
		}
		source = frame;
		previewStopped = false;
		if (listener != null) {
			listener.b();
		}
	}

	/** disableView(): closes the camera and tells the listener it stopped. */
	public void f() {
		enabled = false;
		if (source == null) {
			return;
		}
		source.release();
		source = null;
		if (listener != null) {
			listener.c();
		}
	}

	/** Stops the preview: no frames until c(). */
	public void b() {
		previewStopped = true;
	}

	/** Restarts the preview stopped by b(). */
	public void c() {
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
			Mat result = listener.a(new Frame(source));
			delivered++;
			if (result != null) {
				shown = new Mat(result.nativeObj.clone());
			}
		}
		if (fpsMeter && delivered > 0) {
			Log.i(TAG, String.format("%.2f FPS", delivered * 1e9 / (System.nanoTime() - start)));
		}
		return shown;
	}

	private static final class Frame implements p {
		private final org.bytedeco.opencv.opencv_core.Mat picture;

		Frame(org.bytedeco.opencv.opencv_core.Mat picture) {
			this.picture = picture;
		}

		@Override
		public Mat a() {
			Mat rgba = new Mat();
			opencv_imgproc.cvtColor(picture, rgba.nativeObj, opencv_imgproc.COLOR_BGR2RGBA);
			return rgba;
		}

		@Override
		public Mat b() {
			Mat gray = new Mat();
			opencv_imgproc.cvtColor(picture, gray.nativeObj, opencv_imgproc.COLOR_BGR2GRAY);
			return gray;
		}
	}
}
