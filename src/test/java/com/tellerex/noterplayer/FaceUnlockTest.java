/*
 * Tests face unlock. A course with opencv_yn set to y makes wusjpmain start FdActivity, whose
 * camera view is fed a crop of an OpenCV sample photo. login() builds the logged-in state and
 * keeps the intent FdActivity was started with, and camera() starts FdActivity from that intent.
 * captureAndOk() delivers frames and taps OK, and facePost() reads back each face post the stub
 * server stored, decoded with CodecUtil. The class runs under HttpClientTestRunner, the runner for
 * tests whose Apache HTTP client speaks https.
 */
package com.tellerex.noterplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.io.File;
import java.nio.file.Files;

import org.bytedeco.opencv.global.opencv_imgcodecs;
import org.bytedeco.opencv.global.opencv_imgproc;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.Rect;
import org.bytedeco.opencv.opencv_core.Size;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.JavaCameraView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.CourseMaker;

@RunWith(HttpClientTestRunner.class)
public class FaceUnlockTest {
    /** Photographs of Debian's opencv-doc; messi5.jpg holds one face. */
    static final String DATA = "/usr/share/doc/opencv-doc/examples/data/";

    /**
     * Set by login(); camera() needs it, so every test that opens the camera calls login() first.
     */
    Intent fdIntent;

    /** A course with face unlock logged in; once this test's own licence setup is in place, back on the main
     * screen it opens FdActivity: the intent it does so with. */
    void login() throws Exception {
        // opencv_yn set to y turns face unlock on for the course. The camera permission is granted
        // beforehand so no permission prompt comes between.
        Fixture.serve(Fixture.course().set("opencv_yn", "y"));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));
        wusjpmain.drmRegistered = true;
        // A held licence stamped now, keyed by user id, course id and lesson id, lets the routing
        // pass the licence check and go on to face unlock.
        wusjpmain.drmTimestamps.put(wusjpmain.userId + AppUtils.courseId + AppUtils.lessonId,
                SystemClock.elapsedRealtime());
        wusjpmain.state = "play"; // back from the licence check: routeByDrmState again
        // Stopping, restarting and starting the screen makes it route again with the state set
        // above.
        Fixture.screen.stop().restart().start();
        fdIntent = Fixture.started(main, FdActivity.class);
        assertNotNull(fdIntent);
    }

    /** FdActivity started with the camera filming the picture. */
    ActivityController<FdActivity> camera(String picture) {
        // Must come before the build: the camera view films whatever picture was set last.
        JavaCameraView.setPicture(picture);
        return Robolectric.buildActivity(FdActivity.class, fdIntent).setup();
    }

    /** A close-up of the face in messi5.jpg, blurred by a kernel of that size (0: sharp), as a PNG file. */
    static String face(int blur) throws Exception {
        // The crop at x 214, y 90 is where the face lies in messi5.jpg.
        return picture(214, 90, blur);
    }

    /** The 68 x 44 part of messi5.jpg at x, y, blurred by a kernel of that size (0: sharp), as a PNG file. */
    static String picture(int x, int y, int blur) throws Exception {
        // clone() copies the cropped region out of the full image, so the blur and the written
        // file cover only those 68 x 44 pixels.
        Mat m = opencv_imgcodecs.imread(DATA + "messi5.jpg").apply(new Rect(x, y, 68, 44)).clone();
        // GaussianBlur needs an odd kernel size, such as the 5 the tests use. A sigma of 0 makes
        // OpenCV derive it from the size.
        if (blur > 0) opencv_imgproc.GaussianBlur(m, m, new Size(blur, blur), 0);
        File f = File.createTempFile("camera", ".png");
        // The file is deleted when the JVM ends, not after the test.
        f.deleteOnExit();
        opencv_imgcodecs.imwrite(f.getPath(), m);
        return f.getPath();
    }

    /** Captures the face and taps OK; the player starts and the screen closes. */
    static void captureAndOk(FdActivity fd) {
        // After three frames, faceDetected and the OK button show whether a face was taken.
        fd.cameraView.deliverFrames(3);
        assertTrue(fd.faceDetected);
        assertTrue(fd.findViewById(R.id.ok).isShown());
        fd.findViewById(R.id.ok).performClick();
        // Tapping OK starts the player and finishes the screen.
        assertNotNull(Fixture.started(fd, Player.class));
        assertTrue(fd.isFinishing());
    }

    /** The n-th face post the stub server received, decoded. */
    static JSONObject facePost(int n) throws Exception {
        // Files are numbered from 1 with four digits, so the first post is faces/0001.txt.
        File f = new File(Fixture.data, String.format("faces/%04d.txt", n));
        // The post is sent off the test thread; waitFor polls for up to about 30 s until the file
        // has content.
        Fixture.waitFor(() -> f.length() > 0);
        // The stored body is encoded; CodecUtil.decode turns it back into the JSON text.
        return new JSONObject(CodecUtil.decode(new String(Files.readAllBytes(f.toPath()), "UTF-8")));
    }

    @Test
    public void reopenedCourseAsksForTheCameraAndTheGrantOpensFaceUnlock() throws Exception {
        Fixture.serve(Fixture.course().set("opencv_yn", "y"));
        // The first open takes the licence; it is then marked held and stamped now.
        Fixture.open(CourseMaker.link("C001", "alice"));
        wusjpmain.drmRegistered = true;
        wusjpmain.drmTimestamps.put(wusjpmain.userId + AppUtils.courseId + AppUtils.lessonId,
                SystemClock.elapsedRealtime());
        // The second open finds a valid licence and no camera permission yet, so it asks for the
        // camera.
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice")); // the licence is still valid
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.camera_request), Shadows.shadowOf(ask).getMessage().toString());
        // The positive answer makes wusjpmain request the permission. The grant is then fed back
        // by hand, because Robolectric does not answer permission requests on its own.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The request code comes from the last recorded request, so wusjpmain receives the code it
        // asked with.
        main.onRequestPermissionsResult(Shadows.shadowOf(main).getLastRequestedPermission().requestCode,
                new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertNotNull(Fixture.started(main, FdActivity.class));
    }

    @Test
    public void oneSharpFaceIsSentOnOkAndThePlayerStarts() throws Exception {
        login();
        FdActivity fd = camera(face(0)).get();
        captureAndOk(fd);

        JSONObject post = facePost(1);
        assertEquals("alice", post.getString("userid"));
        // pass is 1 for a face sent straight away; a face carried over from offline goes with 2,
        // as the offline test shows.
        assertEquals("1", post.getString("pass"));
        // images[0].img is base64 JPEG text; flag 0 is Base64.DEFAULT.
        byte[] jpeg = android.util.Base64.decode(post.getJSONArray("images").getJSONObject(0).getString("img"), 0);
        Mat sent = opencv_imgcodecs.imdecode(new Mat(jpeg), opencv_imgcodecs.IMREAD_COLOR);
        assertEquals(sent.rows(), sent.cols()); // the face's square
        // The square is at least 60 % of the crop's 44-pixel height: 44 * 0.6 = 26.4, which rounds
        // to 26.
        assertTrue(sent.rows() >= Math.round(44 * 0.6f));
    }

    @Test
    public void noFaceAndABlurredFaceAreNotCaptured() throws Exception {
        login();
        // The crop at 330, 280 shows the ball; no face is found, so only Skip is offered.
        ActivityController<FdActivity> c = camera(picture(330, 280, 0)); // the ball, no face
        FdActivity fd = c.get();
        fd.cameraView.deliverFrames(3);
        assertFalse(fd.faceDetected);
        assertFalse(fd.findViewById(R.id.ok).isShown());
        assertTrue(fd.findViewById(R.id.skipBtn).isShown());

        // A 5-pixel blur of the same face: the next frames must not be taken either, and no image
        // is encoded.
        JavaCameraView.setPicture(face(5));
        // Pausing and resuming reopens the camera, so it films the new picture.
        c.pause().resume();
        fd.cameraView.deliverFrames(3);
        assertFalse(fd.faceDetected);
        assertNull(fd.encodedImage);
        assertFalse(fd.findViewById(R.id.ok).isShown());
    }

    @Test
    public void offlineOkStoresTheImageForTheNextOnlineSend() throws Exception {
        login();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the app counts as offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        FdActivity offline = camera(face(0)).get();
        captureAndOk(offline);
        String stored = offline.encodedImage;
        // Offline, OK keeps the encoded image in the file p2t in the app's files dir and posts
        // nothing, so the stub server has no faces folder.
        assertEquals(stored, new String(Files.readAllBytes(new File(offline.getFilesDir(), "p2t").toPath())));
        assertFalse(new File(Fixture.data, "faces").exists());

        // Back online, the next OK first sends the stored image as post 1 with pass 2, then the
        // new face as post 2 with pass 1.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        captureAndOk(camera(face(0)).get());
        JSONObject carried = facePost(1);
        assertEquals("2", carried.getString("pass"));
        // Both sides are trimmed, so the comparison ignores whitespace around the base64 text.
        assertEquals(stored.trim(), carried.getJSONArray("images").getJSONObject(0).getString("img").trim());
        assertEquals("1", facePost(2).getString("pass"));
    }

    @Test
    public void manualPassIsCountedAndReportedWithTheNextSend() throws Exception {
        login();
        FdActivity fd = camera(face(0)).get();
        // Skip starts the player without a face and adds one to skipnumber in FdActivity's
        // preferences.
        fd.findViewById(R.id.skipBtn).performClick();
        assertNotNull(Fixture.started(fd, Player.class));
        assertEquals(1, fd.getPreferences(Context.MODE_PRIVATE).getInt("skipnumber", 0));

        FdActivity next = camera(face(0)).get();
        // The next capture first reports the count in a post without images. It then sends the
        // face with skip 0 and resets the count to 0.
        captureAndOk(next);
        JSONObject report = facePost(1);
        assertEquals("1", report.getString("skip"));
        assertFalse(report.has("images"));
        assertEquals("0", facePost(2).getString("skip"));
        assertEquals(0, next.getPreferences(Context.MODE_PRIVATE).getInt("skipnumber", -1));
    }
}
