package com.tellerex.noterplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.andengine.engine.Engine.EngineLock;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Circle;
import org.andengine.entity.primitive.DrawMode;
import org.andengine.entity.primitive.Ellipse;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Polygon;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.IPinchZoomDetectorListener;
import org.andengine.input.touch.detector.IScrollDetectorListener;
import org.andengine.input.touch.detector.PinchZoomDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.adt.array.ArrayUtils;
import org.andengine.util.color.Color;

/**
 * Acts as its own scene touch, pinch-zoom and scroll listener; onCreateScene registers it with the
 * scene and with both detectors.
 */
public class Player extends SimpleLayoutGameActivity implements IOnSceneTouchListener, IPinchZoomDetectorListener,
		IScrollDetectorListener {
    /**
     * Set by setDrawMode; startShape subtracts 1 and indexes DrawModeSwitchMap.modes with it, so
     * it must be at least 1 for that index to be in range.
     */
    int drawMode;
	/**
	 * Passed to every shape that startShape and updateShape create, as its line width.
	 */
	int strokeWidth;
	Color penColor;

	int index;

	public Context activityContext;
	/**
	 * Scene size in engine units: the camera size, the size of each page atlas in loadPage, and
	 * the centre (400, 300) that onPinchZoomFinished returns to.
	 */
	public static int sceneWidth = 800;
	public static int sceneHeight = 600;
	/**
	 * Zoom factor at the start of the current pinch; each pinch step multiplies it, so zooming
	 * continues from the current level.
	 */
	private float zoomBase;
	CourseInfo currentEntry = null;
	private String currentPath = null;
	/**
	 * Holds "none", "play", "pause" or "stop"; resumePlayback restarts the video only from
	 * "pause", and onResume presses the play button for any value but "none".
	 */
	public static String playState = "none";
	/**
	 * Index into wusjpmain.mediaList of the entry now selected; playEntry does nothing when asked
	 * for this same index.
	 */
	public static int currentIndex = 0;
	/**
	 * Video position in milliseconds, saved in onPause and sought to in onResume, so playback
	 * continues where it stopped.
	 */
	static int savedPosition = 0;

	/**
	 * Static, and replaced by each rebuildScene, which places the new pen at lastX and lastY.
	 */
	static Sprite penSprite;
	private TextureRegion penTextureRegion;
	private BitmapTextureAtlas penTextureAtlas;

	/**
	 * Starts as bg.jpg from onCreateResources and is replaced by every loadPage, which first
	 * unloads the texture of the region it replaces.
	 */
	TextureRegion backgroundTextureRegion;
	Sprite backgroundSprite;
	private BitmapTextureAtlas backgroundTextureAtlas;

	/**
	 * setDrawerItems only swaps this reference; an adapter built in onCreate keeps the array it
	 * was given there.
	 */
	static String[] drawerItems = { "..." };

	TextView captionView;
	Dialog copyrightDialog = null;

	ImageButton playButton;
	private ZoomCamera camera;

	// Play-List
	ListView drawerList;
	DrawerLayout drawerLayout;

	VideoView videoView;
	TextView timeView, speedView;
	MediaPlayer mediaPlayer; // media player
	ImageView headView;

	private SurfaceScrollDetector scrollDetector;
	private PinchZoomDetector zoomDetector;

	int surfaceWidth = 0, layoutWidth = 0, sideWidth = 0;
	float baseFontSize;
	/**
	 * Loaded in onCreate from the preference key courseId + ":speed" and written back under that
	 * key in onDestroy.
	 */
	float playbackSpeed = 1.0f;
	final int spareConst = 1;
	/**
	 * Volatile, so a write from one thread is seen by the others; onCreate clears it before the
	 * layout runnable is posted.
	 */
	volatile boolean isReady = false;
	boolean listHidden = false;
	long lastTick = 0L, tickInterval = 250;
	boolean playing = false;
	int fontStep = 0;
	Handler handler;
	Random random = new Random();
	/**
	 * Only one playback thread is kept: startPlayback interrupts the old thread if it is still
	 * alive and replaces both this field and playbackTask.
	 */
	Thread playbackThread = null;
	PlaybackTask playbackTask = null;
	/**
	 * countTick resets it once it passes 100, so the time label refreshes on every 101st call.
	 */
	int updateCounter = 0;

    float startX;
    float startY;
	float lastX;
    float lastY;
    float shapeStartX;
    float shapeStartY;
	Line selectionShape = null;
	/**
	 * Number of polygon vertices in use; startShape sets it to 1 and updateShape raises it by one
	 * per move, up to maxPoints.
	 */
	short pointCount = 0;
	final short maxPoints = (short)1000;
	/**
	 * Vertex offsets from startX and startY, shared by reference with the Polygon that startShape
	 * builds; updateShape fills them in and pushes them to it.
	 */
	float[] xPoints = new float[maxPoints];
	float[] yPoints = new float[maxPoints];

	Shape currentShape;
	/**
	 * Created by the first loadPage and reused after that, with each new page's bitmap swapped in.
	 */
	BitmapPixelBuffer pageTextureSource = null;


    /**
     * Reads the whole file at wusjpmain.dataDir + filename into memory, turns it into playable
     * bytes and writes them to tmppp.mp4 in the app's files directory, returning that path. On a
     * missing file or any failure it shows a toast and returns null, and startPlayback then plays
     * nothing. A file shorter than 128 bytes gives a negative array size, which the outer catch
     * turns into a toast and null. For example, a 1000-byte file yields 872 bytes.
     */
    private String decodeVideo(String filename) {
        try {
            File f = new File(wusjpmain.dataDir + filename);
            if (!f.exists()) {
                Toast.makeText(activityContext, "File does not exist! Can't decode to play", Toast.LENGTH_LONG).show();
                return null;
            }

            String outPath = null;
            int len = 0;
            byte[] data;
            byte[] video;
            len = (int) f.length();
            data = new byte[len];
            DataInputStream dis = new DataInputStream(new FileInputStream(f));
            dis.readFully(data);
            dis.close();
            // skip the 128-byte header, then transform and invert every byte
            len -= 128;
            video = new byte[len];
            System.arraycopy(data, 128, video, 0, len);
            ArrayUtils.reverse(video);
            for (int i = 0; i < len; i++) {
                video[i] = (byte) (video[i] ^ 0xff);
            }
            File file;
            try {
                // The output name is fixed, so each call overwrites the copy left by the previous
                // entry.
                outPath = getFilesDir().getPath() + "/tmppp.mp4";
                file = new File(outPath);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(video, 0, video.length);
                }
                return file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activityContext, "**" + e.getMessage(), Toast.LENGTH_LONG).show();
                return null;
            }

        } catch (Exception e) {
            Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Shows course-wide time, because elapsedOffset holds the summed durations of earlier entries.
     * For example, position 125400 ms with offset 60 gives 185 s, shown as "03:05" plus
     * totalDurationText.
     */
    private void updateTimeLabel(long position) {
        int t = (int) (position / 1000.0f + AppUtils.elapsedOffset);
        int min = t / 60;
        // sec is the remainder after whole minutes; for example, t = 185 gives min 3 and sec 5.
        int sec = (t - min * 60);
        String s = String.format("%02d:%02d", min, sec) + AppUtils.totalDurationText;
        runOnUiThread(new SetOverlayTextRunnable(this, s));
    }

	/**
	 * Begins a shape at the touch point for the current draw mode, attaches it to the shared scene
	 * and keeps it in currentShape so that updateShape can grow it while the finger moves. Cases 1
	 * and 5 store shapeStartX/Y as the fixed anchor, and case 4 stores startX/Y because polygon
	 * vertices are offsets from that point. An unmatched mode creates nothing and leaves
	 * currentShape as it was.
	 */
	static void startShape(Player player, float x, float y) {
		switch (DrawModeSwitchMap.modes[player.drawMode - 1]) {
			case 1: {
				player.shapeStartX = x;
				player.shapeStartY = y;
				// Starts at 1 x 1 so that something is visible at once; updateShape replaces this
				// object on the next move.
				Ellipse shape = new Ellipse(player.shapeStartX, player.shapeStartY, 1.0f, 1.0f,
						player.strokeWidth, bufferManager);
				shape.setColor(player.penColor);
				player.currentShape = shape;
				engineScene.attachChild(shape);
				return;
			}
			case 2: {
				Rectangle shape = new Rectangle(x, y, player.getVertexBufferObjectManager());
				shape.setLineWidth(player.strokeWidth);
				shape.setColor(player.penColor);
				player.currentShape = shape;
				engineScene.attachChild(shape);
				return;
			}
			case 3: {
				// The second endpoint starts one unit away and is moved by updateShape to each new
				// touch point.
				Line shape = new Line(x, y, x + 1.0f, y + 1.0f, player.strokeWidth,
						player.getVertexBufferObjectManager());
				shape.setColor(player.penColor);
				player.currentShape = shape;
				engineScene.attachChild(shape);
				return;
			}
			case 4: {
				// The first vertex has offset (0, 0), which is the touch point itself, so the
				// count starts at 1.
				player.xPoints[0] = 0.0f;
				player.yPoints[0] = 0.0f;
				player.startX = x;
				player.startY = y;
				Polygon shape = new Polygon(player.startX, player.startY, player.xPoints,
						player.yPoints, player.getVertexBufferObjectManager());
				shape.setVertexCountToDraw(1);
				player.pointCount = 1;
				shape.setColor(player.penColor);
				shape.setLineWidth(player.strokeWidth);
				shape.setDrawMode(DrawMode.LINES);
				player.currentShape = shape;
				engineScene.attachChild(shape);
				return;
			}
			case 5: {
				player.shapeStartX = x;
				player.shapeStartY = y;
				Circle shape = new Circle(player.shapeStartX, player.shapeStartY, 1.0f,
						player.strokeWidth, bufferManager);
				shape.setColor(player.penColor);
				player.currentShape = shape;
				engineScene.attachChild(shape);
				return;
			}
			default:
				return;
		}
	}

	/**
	 * Shows page pos of wusjpmain.pageList as the scene background. The texture swap and the scene
	 * rebuild run under the engine lock so the update thread does not draw a half-changed scene.
	 * On any exception the lock is released only if it was taken, and the message is posted to the
	 * UI thread through ApplyStatusRunnable.
	 */
	static void loadPage(Player player, int pos) {
		EngineLock engineLock = null;
		try {
			// If the page bitmap is not loaded yet, only ShowImgErrorToastRunnable is posted and the
			// scene is left as it is.
			WatermarkedImage page = (WatermarkedImage) wusjpmain.pageList.get(pos);
			if (page.isLoaded()) {
				engineLock = player.mEngine.getEngineLock();
				engineLock.lock();
				// One BitmapPixelBuffer is created on first use and then reused by swapping in
				// each page's bitmap.
				if (player.pageTextureSource == null) {
					player.pageTextureSource = new BitmapPixelBuffer(page.image);
				} else {
					player.pageTextureSource.updatePixels(page.image);
				}
				Log.d("examplejp", "loadPage s2= " + String.valueOf(page.image.getWidth()) + " x "
						+ String.valueOf(page.image.getHeight()));
				// The atlas of the page (or of bg.jpg) shown until now is no longer used.
				player.backgroundTextureRegion.getTexture().unload();
				// The atlas has the scene size of 800 x 600, and the page buffer is its only
				// source.
				BitmapTextureAtlas atlas = new BitmapTextureAtlas(player.getTextureManager(), sceneWidth,
						sceneHeight, TextureOptions.BILINEAR);
				atlas.addTextureAtlasSource(player.pageTextureSource);
				atlas.load();
				// The new region is what rebuildScene uses for the background sprite it creates
				// next.
				player.backgroundTextureRegion = TextureRegionFactory.extractFromTexture(atlas, player.pageTextureSource);
				// rebuildScene does not lock on its own, so it is called here while this method
				// still holds the lock.
				player.rebuildScene();
				engineLock.unlock();
				return;
			}
			player.runOnUiThread(new ShowImgErrorToastRunnable(player));
		} catch (Exception e) {
			String message = "LoadPage Error! " + e.getMessage();
			Log.d("examplejp", message);
			if (engineLock != null) {
				engineLock.unlock();
			}
			player.runOnUiThread(new ApplyStatusRunnable(player, message));
		}
	}

	static void showTime(Player player, long position) {
		player.updateTimeLabel(position);
	}

	/**
	 * Theme_Holo_Light is applied through a wrapper context; pressing OK goes to
	 * ReturnToMenuClickListener.
	 */
	static void showMessageDialog(Player player, String message) {
		ReturnToMenuClickListener listener = new ReturnToMenuClickListener(player);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(player, android.R.style.Theme_Holo_Light));
		builder.setIcon(R.drawable.tellerex);
		builder.setTitle(R.string.app_name);
		builder.setMessage(message).setPositiveButton("OK", listener).show();
	}

	public static void setDrawerItems(String[] strings) {
		drawerItems = strings;
	}

	/**
	 * Updates currentIndex, currentEntry and currentPath together; startPlayback decodes
	 * currentPath, so selection must come before it.
	 */
	private void selectEntry(int pos) {
		currentIndex = pos;
		currentEntry = (CourseInfo) wusjpmain.mediaList.get(pos);
		currentPath = currentEntry.fileName;
	}

	static void postCaption(Player player, String message) {
		player.runOnUiThread(new SetSubtitleTextRunnable(player, message));
	}

	final void showCopyrightDialog(int index) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.tellerexDialogTheme));
		builder.setTitle("\u7bc4\u4f8b\u65e5\u6587\u7248\u6b0a\u8072\u660e");
		builder.setIcon(R.drawable.icon);
		builder.setCancelable(true);
		WebView webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		
		String base64 = Base64.encodeToString(AppUtils.copyrightPage.getBytes(), Base64.NO_PADDING);
		webview.loadData(base64, "text/html", "base64");

		builder.setView(webview);
		AlertDialog dialog = builder.create();
		dialog.show();

		DisplayMetrics dimension = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dimension);
		// For example, a display 1080 px high gives a dialog 972 px high.
		int height = (int)(dimension.heightPixels * 0.90f);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				height);

		Handler h = new Handler();
		DismissDialogRunnable timer = new DismissDialogRunnable(this, dialog, index);
		dialog.setOnDismissListener(new DismissCallbackListener(this, h, timer));
		// The timer runs after 3000 ms. The dismiss listener receives the same handler and
		// timer.
		h.postDelayed(timer, 3000);
	}

	/**
	 * Sets AppUtils.elapsedOffset to the sum of the duration strings of entries 0 to pos - 1, so
	 * the time label can show course-wide time. For example, durations "60" and "45.5" with pos 2
	 * give 105.5; pos 0 gives 0. A bad number or index throws before the assignment, so
	 * elapsedOffset then keeps its old value.
	 */
	static void accumulateDurations(int pos) {
		try {
			float s = 0.0f;
			CourseInfo entry = null;
			for (int i = 0; i < pos; ++i) {
				entry = (CourseInfo) wusjpmain.mediaList.get(i);
				s += Float.valueOf(entry.duration);
			}

			AppUtils.elapsedOffset = s;
		} catch (Exception e) {

		}
	}

	/**
	 * Starts YTActivity with request code 1 for the entry's video id; onActivityResult moves to
	 * the next entry when it returns with RESULT_CANCELED.
	 */
	static void openYouTubeVideo(Player player) {
		Intent intent = new Intent();
		intent.putExtra("video_id", player.currentEntry.videoId);
		intent.setClass(player.getBaseContext(), YTActivity.class);
		player.startActivityForResult(intent, 1);
	}

	/**
	 * Mirrors hidePlaylist: it shows the list panel and its button, sets the update-thread
	 * priority to 0 under the engine lock, and relayouts after 200 ms.
	 */
	static void showPlaylist(Player player) {
		player.findViewById(R.id.linear1).setVisibility(View.VISIBLE);
		player.findViewById(R.id.list_btn).setVisibility(View.VISIBLE);
		player.listHidden = false;
		EngineLock engineLock = player.mEngine.getEngineLock();
		engineLock.lock();
		player.mEngine.getEngineOptions().setUpdateThreadPriority(0);
		engineLock.unlock();
		player.handler.postDelayed(new LayoutRefreshRunnable(player), 200L);
	}

	/**
	 * Hides the list panel and its button, sets the engine's update-thread priority to 1 under the
	 * engine lock, and posts LayoutResizeRunnable 200 ms later.
	 */
	static void hidePlaylist(Player player) {
		player.findViewById(R.id.linear1).setVisibility(View.INVISIBLE);
		player.findViewById(R.id.list_btn).setVisibility(View.INVISIBLE);
		player.listHidden = true;
		EngineLock engineLock = player.mEngine.getEngineLock();
		engineLock.lock();
		player.mEngine.getEngineOptions().setUpdateThreadPriority(1);
		engineLock.unlock();
		player.handler.postDelayed(new LayoutResizeRunnable(player), 200L);
	}

	/**
	 * Runs the registration check first, and on failure leaves the screen the way startPlayback
	 * does. Only a paused video is restarted, and the playback task is signalled 100 ms later
	 * through PlayerActionRunnable.
	 */
	static void resumePlayback(Player player) {
		if (!wusjpmain.isDrmValid()) {
			player.showDrmError();
			wusjpmain.drmRegistered = false;
			wusjpmain.state = "menu";
			player.finish();
			return;
		}
		engineScene.setIgnoreUpdate(false);
		if (playState.equalsIgnoreCase("pause")) {
			player.videoView.start();
			playState = "play";
		}
		if (player.playbackTask != null) {
			new Handler().postDelayed(new PlayerActionRunnable(player), 100L);
		}
	}

	static void showCopyrightNotice(Player player) {
		player.showCopyrightDialog(0);
	}

	/**
	 * Plays the next entry, or shows the end of the course after the last one.
	 */
	final void playNext() {
		// For example, with 5 entries and currentIndex 4, the course-end branch runs.
		if (currentIndex < wusjpmain.mediaList.size() - 1) {
			int next = currentIndex + 1;
			// The next entry plays only when no question is set at that index, or when
			// showQuestion returns true.
			if (!Question.isPlayNextAt(next)
					|| wusjpmain.nextExam().showQuestion(activityContext, next)) {
				playEntry(next, true);
			}
		} else {
			Toast.makeText(activityContext, "...Course End...",
					Toast.LENGTH_SHORT).show();
			String endTime = AppUtils.totalDurationText + AppUtils.totalDurationText;
			runOnUiThread(new SetSubtitleRunnable(this, endTime));
		}
	}

	/** Sets playbackSpeed on the video and shows it; the speed buttons and the speed text use it. */
	@android.annotation.TargetApi(23)
	final void applySpeed() {
		try {
			PlaybackParams pp = new PlaybackParams();
			pp.setSpeed(playbackSpeed);
			mediaPlayer.setPlaybackParams(pp);
			speedView.setText("Speed: " + String.format("%.1f", playbackSpeed));
		} catch (Exception e) {
			// Any exception while building or applying the params leaves the speed as it was and
			// shows this text instead of the speed.
			speedView.setText("Device not support!");
		}
	}

	/**
	 * Freezes scene updates and the playback task as well as the video; resumePlayback undoes all
	 * three.
	 */
	final void pauseVideo() {
		engineScene.setIgnoreUpdate(true);
		playState = "pause";
		if (playbackTask != null) {
			playbackTask.pause();
		}

		if (videoView.isPlaying()) {
			videoView.pause();
		}
	}

	static void countTick(Player player) {
		player.updateCounter++;
		if (player.updateCounter > 100) {
			player.updateCounter = 0;
			player.updateTimeDisplay();
		}
	}

	/**
	 * Like pauseVideo, but with state "stop", which resumePlayback does not restart.
	 */
	final void stopVideo() {
		engineScene.setIgnoreUpdate(true);
		playState = "stop";
		if (playbackTask != null) {
			playbackTask.stop();
		}

		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}

	/**
	 * Runs its checks in order: registration, more than one display, then an attached debugger or
	 * enabled adb. Each failure clears drmRegistered, sets state "menu" and finishes, and its
	 * messages are shown only while the activity is alive. When every check passes, it decodes and
	 * plays the current entry and starts a new PlaybackTask thread.
	 */
	final void startPlayback() {
		if (!wusjpmain.isDrmValid()) {
			showDrmError();
			wusjpmain.drmRegistered = false;
			wusjpmain.state = "menu";
			finish();
		} else {
    		if (DeviceUtil.hasMultipleDisplays(this.activityContext)) {
				if (this.activityContext != null
						&& !this.isFinishing() 
						&& !this.isDestroyed()) {
					runOnUiThread(new ShowDisplayWarningRunnable(this));
					
					Toast.makeText(this.activityContext, R.string.morethanonedisplay, Toast.LENGTH_LONG).show();
				}

        		wusjpmain.drmRegistered = false;
        		wusjpmain.state = "menu";
        		finish();
        		return;
    		}

			// attached debugger or enabled USB debugging
			Context context = this.activityContext;
			boolean debugging = false;
			// The debugger and adb_enabled checks are skipped when debugMode is 1 or 2.
			if (AppUtils.debugMode != 1 && AppUtils.debugMode != 2) {
				boolean debuggerConnected = Debug.isDebuggerConnected();
				// The setting defaults to 0 when it is absent, which counts as not debugging.
				int adbEnabled = Settings.Global.getInt(context.getContentResolver(), "adb_enabled", 0);
				debugging = debuggerConnected || adbEnabled == 1;
			}
			
			if (debugging) {
				if (this.activityContext != null
						&& !this.isFinishing() 
						&& !this.isDestroyed()) {
					runOnUiThread(new ShowNoDebugDialogRunnable(this));
					
					Toast.makeText(this.activityContext, R.string.nodebug, Toast.LENGTH_LONG).show();
				}

        		wusjpmain.drmRegistered = false;
        		wusjpmain.state = "menu";
        		finish();
        		return;
				
			} else {
				
				// engineScene is static and is set only in onCreateScene, so it can still be null
				// here.
				if (engineScene != null) {
					engineScene.setIgnoreUpdate(false);
				}

				String videoPath = decodeVideo(currentPath);
				if (videoPath != null) {
					videoView.setVideoPath(videoPath);
					videoView.start();
					playState = "play";
					// The old thread is interrupted before the new task replaces playbackTask, so
					// pauseVideo and stopVideo then reach the new task.
					if (playbackThread != null) {
						if (playbackThread.isAlive()) {
							playbackThread.interrupt();
						}
					}

					playbackTask = new PlaybackTask(this);
					playbackThread = new Thread(playbackTask);
					playbackThread.start();
					updateTimeDisplay();
				} else {
					Toast.makeText(activityContext, "\u8acb\u6309[\u64ad\u653e\u9375]\u64ad\u653e!",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	final void showDrmError() {
		if (this.activityContext != null
				&& !this.isFinishing()
				&& !this.isDestroyed()) {
			runOnUiThread(new ShowDrmDialogRunnable(this));
			
			Toast.makeText(this.activityContext, R.string.checkDrm, Toast.LENGTH_LONG).show();
		}
	}

	final void updateTimeDisplay() {
		updateTimeLabel(getCurrentPosition());
	}

	/**
	 * Detaches every child, drawn shapes included, then attaches the background first and the pen
	 * after it, so the pen draws on top. It takes no lock; resetScene is the locking form.
	 */
	final void rebuildScene() {
		engineScene.detachChildren();
		backgroundSprite = new Sprite(0, 0, backgroundTextureRegion, bufferManager);
		engineScene.attachChild(backgroundSprite);

		penSprite = new Sprite(this.lastX, this.lastY, penTextureRegion, bufferManager);
		engineScene.attachChild(penSprite);
	}

	final void resetScene() {
		EngineLock sceneLock = mEngine.getEngineLock();
		sceneLock.lock();
		engineScene.detachChildren();
		rebuildScene();
		sceneLock.unlock();
	}

	// /////////////////////////////////////////////////////////////////////////

	static VertexBufferObjectManager bufferManager;
	static Scene engineScene;

	// /////////////////////////////////////////////////////////////////////////


	// ////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	protected final int getLayoutID() {
		return R.layout.player;
	}

	@Override
	protected final int getRenderSurfaceViewID() {
		((RenderSurfaceView)findViewById(R.id.wusjpp_rendersurfaceview)).setSecure(true);
		return R.id.wusjpp_rendersurfaceview;
	}

	@Override
	public final void onPinchZoom(float pZoomFactor) {
		// Zoom is relative to zoomBase, which onPinchZoomStarted captures when the gesture starts.
		camera.setZoomFactor(zoomBase * pZoomFactor);
	}

	/**
	 * Remembers the position so that the next rebuildScene puts the new pen in the same place.
	 */
	public final void setPenPosition(float x, float y) {
		penSprite.setPosition(x, y);
		lastX = x;
		lastY = y;
	}

	public final void playEntry(int pos, boolean toShowCopyright) {
		if (pos == currentIndex) {
			return;
		}

		stopVideo();
		resetScene();
		selectEntry(pos);
		runOnUiThread(new CheckItemRunnable(this, pos));

        boolean needShowingCp = toShowCopyright && ((pos + 1) % 6 == 0);
        if (needShowingCp) {
    		showCopyrightDialog(pos);
        } else {
        	accumulateDurations(currentIndex);
    		startPlayback();
        }
	}

	public final void setDrawMode(short code) {
		drawMode = PlaybackState.fromCode(code);
	}

	/** Touch: passes the event to the zoom detector, else to the scroll detector. */
	@Override
	public final boolean onSceneTouchEvent(TouchEvent pTouchEvent) {
		this.zoomDetector.onTouchEvent(pTouchEvent);
		// While two fingers are zooming, scrolling is switched off; it is switched on again at the
		// next finger-down.
		if (this.zoomDetector.isZooming()) {
			this.scrollDetector.setEnabled(false);
			return true;
		} else {
			if (pTouchEvent.isActionDown()) {
				this.scrollDetector.setEnabled(true);
			}
			this.scrollDetector.onTouchEvent(pTouchEvent);

			return true;
		}
	}

	@Override
	public final EngineOptions onCreateEngineOptions() {
		// Compares the screen with a 4:3 picture scaled to the screen height. For example, 1920 x
		// 1080 gives scale 1.8, width 1440 and ratio 0.75, so RatioResolutionPolicy keeps 4:3. A
		// 1280 x 800 screen gives 0.83 and a 2340 x 1080 screen gives 0.62, and both fill the
		// screen.
		this.camera = new ZoomCamera(sceneWidth, sceneHeight);

		EngineOptions engineOptions;

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = getWindowManager();
		w.getDefaultDisplay().getMetrics(dm);
		// Device screen ratio
		float scale = dm.heightPixels / 600.0f;
		float scaledWidth = 800.0f * scale;
		float widthRatio = scaledWidth / dm.widthPixels;

		if ((widthRatio > 0.81) || (widthRatio < 0.68)) {
			engineOptions = new EngineOptions(ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), this.camera);
		} else {
			engineOptions = new EngineOptions(ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(sceneWidth, sceneHeight), this.camera);
		}
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.setUpdateThreadPriority(0);

		return engineOptions;
	}

	@Override
	public final void onPinchZoomFinished(float pZoomFactor) {
		// Ending a pinch below zoom 1 snaps back to zoom 1, centred on the scene.
		if (zoomBase * pZoomFactor < 1.0f) {
			camera.setCenter(sceneWidth / 2, sceneHeight / 2);
			camera.setZoomFactor(1.0f);
		} else {
			camera.setZoomFactor(zoomBase * pZoomFactor);
		}
	}

	/**
	 * Grows currentShape to the touch point. Rectangles are resized and lines get a new second
	 * endpoint. Polygons gain one vertex per call. Ellipses and circles are rebuilt each call: for
	 * example, an ellipse anchored at (100, 100) and dragged to (200, 160) gets centre (150, 130)
	 * and radii 50 and 30, and a circle takes only the vertical distance as its radius.
	 */
	public final void updateShape(float x, float y) {
		if (currentShape instanceof Rectangle) {
			Rectangle obj = (Rectangle) currentShape;
			float curX = obj.getX();
			float curY = obj.getY();
            obj.setWidth(x - curX);
            obj.setHeight(y - curY);
		} else if (currentShape instanceof Line) {
			Line obj = (Line) currentShape;
			obj.setPosition(obj.getX1(), obj.getY1(), x, y);
		} else if (currentShape instanceof Ellipse) {
			float deltaX = (float) (0.5 * (x - this.shapeStartX));
			float deltaY = (float) (0.5 * (y - this.shapeStartY));
			Ellipse shape = new Ellipse(
					this.shapeStartX + deltaX, 
					this.shapeStartY + deltaY,
                    deltaX, 
                    deltaY, 
                    this.strokeWidth, 
                    bufferManager);
			shape.setColor(this.penColor);
			engineScene.attachChild(shape);

			// The new shape is attached before the old one is detached, so a shape stays on screen
			// between moves.
			try {
				Ellipse obj = (Ellipse) currentShape;
				engineScene.detachChild(obj);
			} catch (Exception ex) {

			}
			currentShape = shape;

		} else if (currentShape instanceof Polygon) {
			// Once 1000 vertices are stored, further moves are ignored until startShape begins a
			// new polygon.
			if (pointCount < this.maxPoints) {
				
				Polygon obj = (Polygon) currentShape;
				float[] xPoints = this.xPoints;
				float[] yPoints = this.yPoints;
				xPoints[pointCount] = x - this.startX;
				yPoints[pointCount] = y - this.startY;
				++pointCount;
				obj.setVertexCountToDraw(pointCount);
				obj.updateVertices(xPoints, yPoints);
			}

		} else if (currentShape instanceof Circle) {
			float deltaY = y - shapeStartY;
			Circle shape = new Circle(this.shapeStartX, this.shapeStartY, deltaY, this.strokeWidth, bufferManager);
			shape.setColor(this.penColor);
			
			engineScene.attachChild(shape);

			try {
				Circle obj = (Circle) currentShape;
				engineScene.detachChild(obj);
			} catch (Exception ex) {

			}
			currentShape = shape;
		}

	}

	@Override
	protected final void onCreateResources() {
        // Loads the pen image into a 64 x 64 atlas and bg.jpg into an 800 x 600 atlas; the first
        // loadPage unloads that background texture.
        this.penTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
        this.penTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.penTextureAtlas, this, "pen3.png");
        this.penTextureAtlas.load();
		
		backgroundTextureAtlas = new BitmapTextureAtlas(this.getTextureManager(), 800, 600, TextureOptions.BILINEAR);
		backgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundTextureAtlas, this, "bg.jpg");
		backgroundTextureAtlas.load();
	}

	@Override
	public final void onScrollStarted(float pDistanceX, float pDistanceY) {
		// Pans only when zoomed in. Dividing by the zoom keeps the scene under the finger: at zoom
		// 2, a 100 px drag moves the centre 50 units, against the drag.
		float zoomFactor = this.camera.getZoomFactor();
		if (zoomFactor > 1.0f) {
			camera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
		}
	}

	@Override
	protected final Scene onCreateScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
		engineScene = new Scene();
    	 
		// Must be set before rebuildScene, which builds its sprites with it.
		bufferManager = getVertexBufferObjectManager();
		engineScene.setBackground(new Background((byte) 0));

		rebuildScene();
		
		// rebuildScene attached a pen already: it gives way to this one, so that only one pen shows.
		engineScene.detachChild(penSprite);
        // The pen starts at (0, 0) here, whatever lastX and lastY hold.
        penSprite = new Sprite(0, 0, penTextureRegion, bufferManager);
		engineScene.attachChild(penSprite);

        this.scrollDetector = new SurfaceScrollDetector(this);
        this.zoomDetector = new PinchZoomDetector(this);

		engineScene.setOnSceneTouchListener(this);
        engineScene.setTouchAreaBindingOnActionDownEnabled(true);
		
		return engineScene;
	}

	@Override
	public final void onScroll(float pDistanceX, float pDistanceY) {
		float zoomFactor = camera.getZoomFactor();
		if (zoomFactor > 1.0f) {
			camera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY/ zoomFactor);
		}
	}

	@Override
	public final void onPinchZoomStarted() {
		zoomBase = camera.getZoomFactor();
	}

	@Override
	public final void onScrollFinished(float pDistanceX, float pDistanceY) {
		float zoomFactor = camera.getZoomFactor();
		if (zoomFactor > 1.0f) {
			camera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
		}
	}

	/**
	 * Any exception from the video view is read as position 0.
	 */
	public final long getCurrentPosition() {
		try {
			return videoView.getCurrentPosition();
		} catch (Exception ex) {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the video activity with RESULT_CANCELED moves on to the next entry.
		if (resultCode == Activity.RESULT_CANCELED) {
			playNext();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }

		try {
			if (wusjpmain.mediaList.size() == 0) {
				wusjpmain.state = "init";
				Intent returnIntent = new Intent(this, wusjpmain.class);
				startActivity(returnIntent);
				finish();
				return;
			}
 		} catch (Exception ex) {
 			wusjpmain.state = "init";
			Intent returnIntent = new Intent(this, wusjpmain.class);
			startActivity(returnIntent);
			finish();
			return;
		}

		handler = new Handler();
		isReady = false;

		InitLayoutRunnable doLayout = new InitLayoutRunnable(this);
		new StartPlaybackRunnable(this);

		View rv = findViewById(R.id.wusjpp_rendersurfaceview);

		rv.post(doLayout);
		
		// Caption view
		captionView = (TextView) findViewById(R.id.caption);
		captionView.setOnClickListener(new FontSizeClickListener(this));

		SharedPreferences preferences = getSharedPreferences("ExamplejpNoterPrefs", MODE_PRIVATE);
		// The value -1 marks a missing key; for example, courseId "c1" reads "c1:speed".
		playbackSpeed = preferences.getFloat(AppUtils.courseId + ":speed", -1);
		if (playbackSpeed == -1) {
			playbackSpeed = AppUtils.playbackSpeed;
		}

		timeView = (TextView) findViewById(R.id.timeTV);
		speedView = (TextView) findViewById(R.id.speedTV);
		speedView.setText("Speed: " + String.format("%.1f", playbackSpeed));

		// Play-List
		// / drawerLayout
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// / drawerList
		drawerList = (ListView) findViewById(R.id.right_drawer);
		
		StyledListAdapter adp = new StyledListAdapter(this, this, drawerItems);
		drawerList.setAdapter(adp);
		drawerList.setOnItemClickListener(new SongItemClickListener(this));
		
		currentEntry = (CourseInfo) wusjpmain.mediaList
				.get(currentIndex);
		currentPath = currentEntry.fileName;
		headView = (ImageView) findViewById(R.id.head_view);

		videoView = (VideoView) findViewById(R.id.surface_view);
		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
		GestureDetector gesture = new GestureDetector(new LongPressGestureListener(this));
		videoView.setOnTouchListener(new PlayerTouchListener(this, gesture));
		videoView.setOnErrorListener(new PlaybackErrorListener(this));
		videoView.setOnPreparedListener(new PlaybackPreparedListener(this));

		// Starts from the first entry whatever currentIndex held, matching the elapsedOffset of 0
		// set next.
		selectEntry(0);
		AppUtils.elapsedOffset = 0.0f;
		if (!currentEntry.hasCaption) {
			captionView.setVisibility(View.INVISIBLE);
		}

		playButton = (ImageButton) findViewById(R.id.play_btn);
		playButton.setOnClickListener(new PauseToggleClickListener(this));

		ImageButton pauseButton = (ImageButton) findViewById(R.id.pause_btn);
		pauseButton.setOnClickListener(new PauseOnClickListener(this));
		
		ImageButton stopButton = (ImageButton) findViewById(R.id.stop_btn);
		stopButton.setOnClickListener(new ResetSpeedClickListener(this));

		ImageButton toggleButton = (ImageButton) findViewById(R.id.list_btn);
		toggleButton.setOnClickListener(new DrawerToggleClickListener(this));
		
		Button upButton = (Button) findViewById(R.id.speedup_btn);
		upButton.setOnClickListener(new SpeedUpClickListener(this));
		
		Button downButton = (Button) findViewById(R.id.speeddown_btn);
		downButton.setOnClickListener(new SpeedDownClickListener(this));
		
		ImageButton gestureButton = (ImageButton) findViewById(R.id.full_btn);
		gestureButton.setOnClickListener(new LongPressClickListener(this));
		speedView.setOnClickListener(new SpeedTextClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		wusjpmain.state = "init";
		wusjpmain.launchUrl = null;
		currentIndex = 0;
		savedPosition = 0;
		playState = "none";
		
		// Update the preferences
		SharedPreferences preferences = getSharedPreferences("ExamplejpNoterPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(AppUtils.courseId + ":speed", playbackSpeed);
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wusjpmain.drmRegistered) {
				ExitDialogClickListener listener = new ExitDialogClickListener(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						new ContextThemeWrapper(this,
								android.R.style.Theme_Holo_Light));
				builder.setIcon(R.drawable.tellerex);
				builder.setTitle(R.string.app_name);
				builder.setPositiveButton(R.string.noexit, listener)
						.setNegativeButton(R.string.exit, listener);

				Dialog dialog = builder.create();
				dialog.show();
				
				int size = 18; // text size
				float ratio = 0.9f; // width
				switch (AppUtils.screenSize) {
					case Configuration.SCREENLAYOUT_SIZE_LARGE:
						size = 20;
						ratio = 0.8f;
						break;
					case Configuration.SCREENLAYOUT_SIZE_XLARGE:
						size = 22;
						ratio = 0.8f;
						break;
					case Configuration.SCREENLAYOUT_SIZE_NORMAL:
						break;
					case Configuration.SCREENLAYOUT_SIZE_SMALL:
						size = 16;
						break;
				}
				
				Button p = (Button) dialog.findViewById(android.R.id.button1);
				if (p != null) {
					p.setTextSize(size);
					p.setBackgroundResource(R.drawable.btn_wusblue);
				}

				Button n = (Button) dialog.findViewById(android.R.id.button2);
				if (n != null) {
					n.setTextSize(size);
					n.setBackgroundResource(R.drawable.btn_pink);
				}

				Button c = (Button) dialog.findViewById(android.R.id.closeButton);
				if (c != null) {
					c.setTextSize(size);
				}

				DisplayMetrics dimension = new DisplayMetrics();
				WindowManager w = getWindowManager();

				w.getDefaultDisplay().getMetrics(dimension);
				// For example, a 1920 px wide large screen gives a dialog 1536 px wide.
				int s = (int)(dimension.widthPixels * ratio);
				dialog.getWindow().setLayout(s,
						WindowManager.LayoutParams.WRAP_CONTENT);
				
				return true;
			} else {
				Toast.makeText(this, "Good-Bye!", Toast.LENGTH_SHORT).show();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The position is read before pausing and is sought to again in onResume.
		savedPosition = videoView.getCurrentPosition();

		if (videoView.isPlaying()) {
			pauseVideo();
		}
		
		mEngine.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
    	if (DeviceUtil.hasMultipleDisplays(this.activityContext)){
			copyrightDialog = new AlertDialog.Builder(
					new ContextThemeWrapper(this.activityContext,
							R.style.tellerexDialogTheme))
					.setTitle(
							R.string.copyrightdisplay)
					.setMessage(
							R.string.morethanonedisplay)
					.setIcon(R.drawable.tellerex)
					.setPositiveButton("OK",
							new ExitConfirmClickListener(this)).show();
			AppUtils.applyDialogStyle(copyrightDialog);
			return;
        }

		if (savedPosition > 0) {
			Toast.makeText(activityContext, "Continue playing.",
					Toast.LENGTH_LONG).show();
		}
		videoView.seekTo(savedPosition);

		if (!mEngine.isRunning()) {
			mEngine.start();
		}

		if (!playState.equalsIgnoreCase("none")) {
			playButton.performClick();
		}
	}
}
