/*
 * Reacts when the OpenCV loader connects. On success it copies the raw face cascade resource into
 * a private app directory, builds the activity's CascadeClassifier from that file and then enables
 * the camera view. Any other status goes to the base class, and the method returns without
 * touching files or the camera.
 */
package com.tellerex.noterplayer;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.objdetect.CascadeClassifier;

// once OpenCV is loaded, copies the face cascade to private storage, loads it and enables the camera view
final class CascadeLoaderCallback extends BaseLoaderCallback {
	final FdActivity activity;

	CascadeLoaderCallback(FdActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public final void onManagerConnected(int status) {
		switch (status) {
            case LoaderCallbackInterface.SUCCESS:
            {
                Log.i("Exampleco::Face", "OpenCV loaded successfully");
            }
            break;
            default:
            {
            	// The return below skips all the file work and enableView for every non-success
            	// status.
            	super.onManagerConnected(status);
            }
            return;
		}

        try {
        	// CascadeClassifier reads from a file path, not from a resource stream, so the cascade
        	// is first copied to disk.
        	Resources resources = this.activity.getResources();
        	InputStream inputStream = resources.openRawResource(R.raw.lbpcascade_frontalface);
            // getDir creates the app-private "cascade" directory if it does not exist yet.
            File fileDir = this.activity.getDir("cascade", Context.MODE_PRIVATE);
            this.activity.cascadeFile = new File(fileDir, "lbpcascade_frontalface.xml");
            FileOutputStream outputStream = new FileOutputStream(this.activity.cascadeFile);
            // Copies the stream in 4 KB chunks; read returns -1 at end of stream, which ends the
            // loop.
            byte[] buffer = new byte[4096];
            while (true) {
	            int num = inputStream.read(buffer);
	            if (num == -1) {
	            	break;
	            }
	            outputStream.write(buffer, 0, num);
            }
            inputStream.close();
            outputStream.close();

            this.activity.faceDetector = new CascadeClassifier(this.activity.cascadeFile
                    .getAbsolutePath());
            // empty() is true when nothing could be loaded from the file. The field is then set to
            // null, so code that uses the detector can test for null.
            if (this.activity.faceDetector.empty()) {
                Log.e("Exampleco::Face", "Failed to load cascade classifier");
                this.activity.faceDetector = null;
            }
            else {
                Log.i("Exampleco::Face", "Loaded cascade classifier from " +
                        this.activity.cascadeFile.getAbsolutePath());
            }
            fileDir.delete();
        } catch (IOException e1) {
            e1.printStackTrace();
            Log.e("Exampleco::Face", "Failed to load cascade. Exception thrown: " + e1);
        }
        // Reached after success or a caught IOException, so the camera starts even when no
        // detector was loaded.
        this.activity.cameraView.enableView();
    }

}
