/*
 * Runs a front-camera face capture screen. OpenCV delivers each frame to onCameraFrame, which
 * looks for faces with a cascade classifier. When exactly one face is wide enough and the frame is
 * sharp enough, preview stops and the face region is stored in encodedImage as Base64 JPEG. The
 * shown frame then becomes a blurred grayscale image with the colour face pasted in. Listener and
 * task objects built in onCreate drive the static helpers, which build a JSON request, encode it
 * with CodecUtil and POST it. The skip count lives both in skipCount and in activity preferences
 * under "skipnumber"; onResume reloads it and a successful post clears it.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.opencv.objdetect.Objdetect;

public class FdActivity extends Activity implements CvCameraViewListener2 {

    /**
     * Opaque green in the RGBA channel order of the camera frames; used for every face rectangle.
     */
    private static final Scalar boxColor = new Scalar(0, 255, 0, 255);
    /**
     * Both Mats are allocated in onCameraViewStarted, replaced by the frame's own Mats on each
     * callback, and released in onCameraViewStopped.
     */
    private Mat grayMat;
    private Mat colorMat;
    private String[] modes = new String[2];
    private int retryCount = 0;
    // fd最小值
    private float minFaceRatio = 0.4f;
    
    /**
     * Zero means not yet computed; the first frame with a usable height fixes it. For a 480-row
     * frame: round(480 × 0.4) = 192 is the smallest size the detector searches, and minFaceSize
     * becomes round(480 × 0.6) = 288.
     */
    private int computedMinFaceSize = 0;
    /**
     * Width in pixels a detected face must reach before it is boxed or accepted.
     */
    int minFaceSize;
    
    MyCamera cameraView;

    CascadeClassifier faceDetector;

    File cascadeFile;
    
    Handler handler;    
    
    /**
     * Built at construction with this activity as both arguments; onResume invokes it, either
     * through OpenCVLoader or directly.
     */
    private LoaderCallbackInterface loaderCallback = new CascadeLoaderCallback(this, this);

    Context context;
    Activity activity;

    Button okButton;

    /**
     * Keeps a "\n" after every line, including the last, and lets read errors propagate to the
     * caller.
     */
    private static String readStream(InputStream is) throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        rd.close();
        return sb.toString();
    }

    String chineseHtml = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><meta name='viewport' content='target-densitydpi=470'/></head><body><table border=0 " + "style='line-height:150%; ' align='center'>" + "<tr><td>" +
            "<p><font size='5'>人臉解鎖說明：</font></p>" + "<p><font size='4' color='#0066ff'>眼睛請注視鏡頭，將臉部逐步靠近鏡頭，當確認只有臉部，而無其他部位等時，按下 Yes確認（轉換成加密之「0與1」的數位資訊後，方送出認證。如有戴帽或眼鏡請暫時脫下以利加快辨識，謝謝。）</font></p>" +
            "<p><font size='4' color='#008040'>如果螢幕顯示的臉部照片不正確或模糊不清（例：照片歪斜角度跑掉燈光昏暗等），請按No，即可重新辨識。</font></p>" +
            "<p><font size='4' color='#f96807'>本臉部辨識系統至為精確，正常光線環境下，3秒內應可完成辨識，如超過6倍時間仍無法完成辨識，請按畫面上的「手動開鎖」按鈕，該堂課將暫時改為手動開鎖方式。手動解鎖超過3次，系統將鎖住。手動解鎖，僅供正常人臉解鎖無法通過認證之用。頻繁手動解鎖，導致異常關閉權限，請至留言板留言，告知狀況。</font></p>" +
            "<p><font size='4' color='#000'>再次聲明：學友臉部，僅供確認及學友本人上課頁面顯示之用，不做其他用途。加密後再傳送之故，除非解碼，否則只是一串的「0與1」的數位資訊。又即使解碼，只有本會訂定之代號，外人也不知姓名等詳細資料。本會僅在系統警示需確認時，方授權經具權限之高階主管解碼、確認。非上述情形時無從知道面貌，因此如有會面，而未即時認出係本會老學友，敬請包涵。</font></p>" +
            "</td></tr>" +
            "</table></body></html>";

    String englishHtml = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'><meta name='viewport' content='target-densitydpi=470'/></head><body><table border=0 " + "style='line-height:150%; ' align='center'>" + "<tr><td>" +
            "<p><font size='5'>Face Unlock：</font></p>" + "<p><font size='4' color='#0066ff'>Look at the camera and gradually turn your face closer to it. When your face is highlighted, press Yes to confirm. Please remove glasses or a cap for face unlocking.</font></p>" +
            "<p><font size='4' color='#008040'>If your face displayed is incorrect or illegible, press No to re-recognize.</font></p>" +
            "<p><font size='4' color='#f96807'>The face unlock is accurate. Under normal lighting, it should be completed within 3 seconds. If it takes more than 6 times, still cannot unlock. Please press “Pass”. This course will temporarily unlock. If use [Pass] more than 3 times, the system will lock.</font></p>" +
            "<p><font size='4' color='#000'>\nYour face image is only for confirmation and used in the class page. It is endecoded.</font></p>" +
            "</td></tr>" +
            "</table></body></html>";
    /**
     * The page load is posted to handler with a 10 ms delay, so handler must already exist;
     * onCreate creates it before calling this.
     */
    private void loadInstructions(String html) {
        HtmlLoader loadWebTask = new HtmlLoader(this, html);
        handler.postDelayed(loadWebTask, 10);
    }

    /**
     * Unlike readStream, line breaks are dropped, and an IOException is only logged, so whatever
     * was read so far is returned.
     */
    private static String readStreamQuietly(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader rd = null;
        String line;
        try {
            rd = new BufferedReader(new InputStreamReader(is));
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    int skipCount = 0; // 手動開鎖次數
    /**
     * While positive, each frame only decrements it and no face can be accepted or boxed.
     */
    int cooldownFrames = 0;
    /**
     * Returns null when the file is absent from the app's files directory or when reading fails
     * for any reason. The content comes from readStream, so every line ends with "\n".
     */
    private String loadSavedFile(String filename) {
        File f = new File(context.getFilesDir(), filename);
        if (f.exists()) {
            try {
                FileInputStream fis = openFileInput(filename);
                String s = readStream(fis);
                fis.close();
                return s;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Base64 JPEG of the last accepted face; it is set to null before each new encoding.
     */
    String encodedImage = null;
    /**
     * Sends the payload as a single UTF-8 form field "e" and blocks until the response arrives.
     * Returns true only on HTTP 200, after reading and discarding the body. Any exception is
     * logged and yields false.
     */
    static boolean postToServer(String e) {
        try {
            HttpPost httpPost = new HttpPost("https://apps.example/service/submit");
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("e", e));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                readStreamQuietly(response.getEntity().getContent());
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the count in memory and in preferences; commit writes synchronously before returning.
     */
    final void resetSkipCount() {
        skipCount = 0;
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("skipnumber", 0);
        editor.commit();
    }

    // Builds the verification request (mode 1, 2 or other) and sends it; a successful post clears the skip count.
    static void sendVerification(FdActivity activity, int mode, String image) {
        try {
            JSONObject request = new JSONObject();
            request.put("userid", wusjpmain.userId);
            // The version name is parsed as a float and offset by 10000, so "2.5" is sent as
            // "10002.5". A non-numeric name throws, the exception is caught below, and nothing is
            // sent.
            request.put("player", String.valueOf(Float.parseFloat(wusjpmain.versionName) + 10000.0f));
            request.put("RegNo", wusjpmain.qmsn);
            String savedImage = null;
            if (mode == 1) {
                request.put("pass", "1");
            } else if (mode == 2) {
                savedImage = activity.loadSavedFile("p2t");
                if (savedImage == null) {
                    request.put("pass", "3");
                    mode = 3;
                } else {
                    request.put("pass", "2");
                }
            }
            String skip = String.valueOf(activity.skipCount);
            // An image post in mode 1 always reports skip as "0", whatever skipCount holds.
            if (mode == 1) {
                skip = "0";
            } else if (mode != 2) {
                // Without an image only a pending skip count is reported
                if (activity.skipCount > 0) {
                    request.put("skip", skip);
                    if (postToServer(CodecUtil.encode(request.toString()))) {
                        activity.resetSkipCount();
                    }
                }
                // Example: mode 3 with skipCount 2 posts skip "2" without images, and a skipCount
                // of 0 sends nothing at all.
                return;
            }
            request.put("skip", skip);
            JSONArray images = new JSONArray();
            JSONObject imageEntry = new JSONObject();
            imageEntry.put("mode", "eyes_3circles");
            // Mode 2 carries the stored file content; mode 1 carries the image passed in by the
            // caller.
            imageEntry.put("img", mode == 2 ? savedImage : image);
            images.put(imageEntry);
            request.put("images", images);
            if (postToServer(CodecUtil.encode(request.toString()))) {
                activity.resetSkipCount();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file. The string is written in the platform default
     * charset, and failures are only logged.
     */
    static void saveToFile(FdActivity activity, String content, String filename) {
        try {
            FileOutputStream fos = activity.openFileOutput(filename, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts two tasks on the UI handler, one after 10 ms and one after 1500 ms, so the second runs
     * well after the first.
     */
    static void scheduleFollowUp(FdActivity activity) {
        ProcessingPageLoader followUp = new ProcessingPageLoader(activity);
        CloseActivityTask delayedFollowUp = new CloseActivityTask(activity);
        activity.handler.postDelayed(followUp, 10);
        activity.handler.postDelayed(delayedFollowUp, 1500);
    }

    static void resumeDetection(FdActivity activity) {
        // The flag is cleared before the preview restarts so that the next frames are analysed
        // again.
        activity.faceDetected = false;
        activity.cameraView.startPreview();
        activity.runOnUiThread(new ShowContentTask(activity));
    }

    static void incrementSkipCount(FdActivity activity) {
        try {
            // The in-memory count is raised before the preference write, so if the write fails,
            // memory stays one ahead of storage; every exception is swallowed.
            activity.skipCount++;
            SharedPreferences.Editor editor = activity.activity.getPreferences(Context.MODE_PRIVATE).edit();
            editor.putInt("skipnumber", activity.skipCount);
            editor.commit();
        } catch (Exception e) {}
    }

    public FdActivity() {
        modes[0] = "Java";
        modes[1] = "Native (tracking)";
        Log.i("App::Face", "Instantiated new " + this.getClass());
    }

    /**
     * Frames whose calculateBlurScore is at or below this value are treated as too blurry to
     * accept.
     */
    int blurThreshold = 850;

    /**
     * Set when a face is captured; while it is true, frames are ignored. onCameraViewStarted and
     * resumeDetection reset it.
     */
    boolean faceDetected = false;

    private boolean verifying = false;

    // Camera frame callback: once a single, large and sharp face is found, detection stops and the face is encoded
    @Override
    public final Mat onCameraFrame(CvCameraViewFrame inputFrame) {
        // Frames are ignored while a captured face is waiting to be handled.
        if (faceDetected) {
            return null;
        }
        colorMat = inputFrame.rgba();
        grayMat = inputFrame.gray();

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;

        boolean needToRotate;
        switch (rotation) {
            case Surface.ROTATION_180:
            case Surface.ROTATION_270:
                // Display rotation 180 or 270 in landscape gets a flip around both axes (flip code
                // -1), which turns the frame by 180 degrees before detection.
                needToRotate = orientation == Configuration.ORIENTATION_LANDSCAPE;
                break;
            default:
                needToRotate = false;
        }

        if (needToRotate) {
            Core.flip(grayMat, grayMat, -1);
            Core.flip(colorMat, colorMat, -1);
        }

        // The sizes are computed once, from the first frame whose height yields a nonzero minimum.
        if (computedMinFaceSize == 0) {
            int height = grayMat.rows();
            if (Math.round(height * minFaceRatio) > 0) {
                computedMinFaceSize = Math.round(height * minFaceRatio);
                minFaceSize = Math.round(height * 0.6f);
            }
        }

        MatOfRect faces = new MatOfRect();

        if (faceDetector != null) {
            // Scale step 1.1, at least 2 neighbouring hits, a square minimum size, and an empty
            // Size, which leaves the maximum unbounded. With no classifier loaded yet, faces stays
            // empty and the frame is shown unchanged.
            faceDetector.detectMultiScale(grayMat, faces, 1.1, 2, Objdetect.CASCADE_SCALE_IMAGE, new Size(computedMinFaceSize, computedMinFaceSize), new Size());
        }

        // MatOfRect stores each face as four ints (x, y, width, height) in one row, so they are
        // copied out in a single get and regrouped.
        int numberRows = (int) faces.total();
        int numberColumns = 4;
        Rect[] facesArray = new Rect[numberRows];

        if (numberRows != 0) {
            int data[] = new int[numberRows * numberColumns];
            faces.get(0, 0, data);
            for (int i = 0; i < numberRows; ++i) {
                facesArray[i] = new Rect(data[i * numberColumns], data[i * numberColumns + 1],
                        data[i * numberColumns + 2], data[i * numberColumns + 3]);
            }
        }
        // The native buffer is freed on every frame; without this, memory would grow with each
        // camera callback.
        faces.release();

        // A face is accepted only when exactly one face is found and it is wide enough. The blur
        // score is computed over the whole grayscale frame, and only when the first two conditions
        // hold.
        if (cooldownFrames > 0) {
            cooldownFrames--;
        } else if (facesArray.length == 1
                && facesArray[0].width >= minFaceSize
                && calculateBlurScore(grayMat) > blurThreshold) {
            faceDetected = true;
            cameraView.stopPreview();
            // UI updates go through runOnUiThread because this callback does not run on the UI
            // thread.
            runOnUiThread(new ShowLoadingTask(this));
            int i  = 0;
            // subMat is a view into colorMat, so copying it below copies the live colour pixels of
            // the face.
            Mat subMat = colorMat.submat(facesArray[i]);

            // The frame is blurred and widened to four channels so that the colour face can be
            // copied back into it. The returned image then shows a blurred background around a
            // sharp face.
            Imgproc.GaussianBlur(grayMat, grayMat, new Size(25.0, 25.0), 0);
            Imgproc.cvtColor(grayMat, grayMat, Imgproc.COLOR_GRAY2RGBA);

            subMat.copyTo(grayMat.submat(facesArray[i]));
            // Imgcodecs expects BGR order. The conversion comes after the copy, so the displayed
            // frame keeps RGBA order.
            Imgproc.cvtColor(subMat, subMat, Imgproc.COLOR_RGB2BGR);

            encodedImage = null;
            MatOfByte byteMat = new MatOfByte();
            Imgcodecs.imencode(".jpg", subMat, byteMat);
            // checkVector returns the number of encoded bytes when byteMat is a single-channel
            // byte vector, and a negative value otherwise.
            int count = byteMat.checkVector(1, CvType.CV_8U);
            if (count < 0) {
                throw new RuntimeException("Native Mat has unexpected type or size: " + byteMat.toString());
            }
            byte[] data = new byte[count];
            if (count != 0) {
                byteMat.get(0, 0, data);
            }
            encodedImage = Base64.encodeToString(data, Base64.DEFAULT);
            Imgproc.rectangle(colorMat, facesArray[i].tl(), facesArray[i].br(), boxColor, 3);
            return grayMat;
        } else if (facesArray.length == 1 &&
                facesArray[0].width >= minFaceSize) {
            Imgproc.rectangle(colorMat, facesArray[0].tl(), facesArray[0].br(), boxColor, 3);
        }

        return colorMat;
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when the lookup
     * throws.
     */
    public final boolean isNetworkAvailable() {
        try {
            ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void onCameraViewStarted(int width, int height) {
        grayMat = new Mat();
        colorMat = new Mat();
        faceDetected = false;
    }

    @Override
    public final void onCameraViewStopped() {
        grayMat.release();
        colorMat.release();
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("App::Face", "called onCreate");
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.face_detect_surface_view);

        webView = (WebView) findViewById(R.id.webViewFace);
        webView.setBackgroundColor(getResources().getColor(R.color.wusjpblue));
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // Text zoom follows the screen size class: small 70, large 150, xlarge 180, and 100 for
        // normal or undefined sizes.
        int textZoom = 100;
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textZoom = 70;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textZoom = 150;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textZoom = 180;
                break;
        }
        settings.setTextZoom(textZoom);

        handler = new Handler();

        // The "zh" language setting selects the Chinese instructions; any other value selects
        // English.
        if (AppUtils.language.equalsIgnoreCase("zh")) {
            loadInstructions(chineseHtml);
        } else {
            loadInstructions(englishHtml);
        }

        cameraView = (MyCamera) findViewById(R.id.fd_activity_surface_view);
        // The front camera is used, and this activity receives the frames.
        cameraView.setCameraIndex(CameraBridgeViewBase.CAMERA_ID_FRONT);
        cameraView.enableFpsMeter();
        cameraView.setCvCameraViewListener(this);

        blayout = (LinearLayout) findViewById(R.id.blayout);

        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(new StartButtonListener(this));

        Button cancelBtn = (Button) findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new ModeClickListener(this));

        skipButton = (Button) findViewById(R.id.skipBtn);
        skipButton.setOnClickListener(new PlayerLaunchListener(this));
    }

    LinearLayout blayout;
    WebView webView;
    Button skipButton;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera view is released when the activity is destroyed, as it is in onPause.
        cameraView.disableView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is consumed, and a dialog task is posted instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.post(new CameraPermissionDialog(this));
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.disableView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // initDebug tries the OpenCV libraries bundled with the app. If that fails, initialisation
        // is requested asynchronously for version 3.4.5; otherwise the callback runs at once with
        // SUCCESS.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("3.4.5", this, loaderCallback);
        } else {
            loaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        try {
            // skipCount is reloaded from preferences on every resume, so values written by the
            // static helpers survive restarts.
            SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
            skipCount = sharedPref.getInt("skipnumber", 0);
        } catch (Exception e) {}
    }

    // Sharpness measure: squared standard deviation of the Laplacian
    double calculateBlurScore(Mat m) {
        Mat lap = new Mat();
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble std = new MatOfDouble();

        Imgproc.Laplacian(m, lap, CvType.CV_64F);
        Core.meanStdDev(lap, mean, std);

        // For a single-channel image, std holds one value; squaring it gives the variance of the
        // Laplacian. Example: a deviation of 30 gives 900, which passes the 850 threshold, while
        // 29 gives 841, which fails.
        int count = std.checkVector(1, CvType.CV_64F);
        if (count < 0) {
            throw new RuntimeException("Native Mat has unexpected type or size: " + std.toString());
        }
        double[] data = new double[count];
        if (count != 0) {
            std.get(0, 0, data);
        }

        double score = data[0] * data[0];
        Log.i("Lap", "Laplacian= " + String.valueOf(score));

        // The temporary native Mats are released on every call because this runs once per
        // candidate frame.
        lap.release();
        mean.release();
        std.release();

        return score;
    }
}
