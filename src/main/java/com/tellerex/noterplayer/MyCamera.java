/*
 * JavaCameraView subclass with only the constructor used for layout inflation, so it can be named
 * in an XML layout.
 */
package com.tellerex.noterplayer;

import android.content.Context;
import android.util.AttributeSet;

import org.opencv.android.JavaCameraView;

// the camera view of face_detect_surface_view (fd_activity_surface_view)
public class MyCamera extends JavaCameraView {
	public MyCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
