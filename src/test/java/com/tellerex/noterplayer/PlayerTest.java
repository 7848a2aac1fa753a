package com.tellerex.noterplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Circle;
import org.andengine.entity.primitive.Ellipse;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Polygon;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stubserver.CourseMaker;

/** Player behind the licence check. Under Robolectric the video does not run: tests move its
 * position with seekTo, and PlaybackTask runs each event once the position reaches its time. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Set by start; player stays null when start throws before Player is built, which stopPlayer
     * checks.
     */
    private ActivityController<Player> controller;
    private Player player;
    private VideoView video;

    /** The course loaded by its link, the licence registered, and Player started as wusjpmain
     * starts it when the user comes back to it in state "play". */
    private void start(CourseMaker course) throws Exception {
        Fixture.serve(course);
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));
        wusjpmain.drmRegistered = true;
        // The key joins user, course and lesson ids; a timestamp of the current elapsedRealtime
        // makes the licence count as just registered, and the expiry test ages it by moving the
        // clock.
        wusjpmain.drmTimestamps.put(wusjpmain.userId + AppUtils.courseId + AppUtils.lessonId, SystemClock.elapsedRealtime());
        wusjpmain.state = "play";
        // Stopping and restarting the welcome screen in state "play" makes it start Player, whose
        // intent Fixture.started then returns.
        Fixture.screen.pause().stop().restart().start();
        controller = Robolectric.buildActivity(Player.class, Fixture.started(main, Player.class)).setup();
        player = controller.get();
        video = player.findViewById(R.id.surface_view);
        ShadowLooper.idleMainLooper(); // the layout task presses play
    }

    @After
    public void stopPlayer() {
        if (player == null) return;
        // The script thread is interrupted so it does not keep running past the test.
        if (player.playbackThread != null) player.playbackThread.interrupt();
        // A test that already destroyed the activity, such as the speed test, is not taken down a
        // second time.
        if (!player.isDestroyed()) controller.pause().stop().destroy();
    }

    private static ArrayList<Entity> shapes() {
        ArrayList<Entity> out = new ArrayList<>();
        // Only Shape children count, so the background sprite is left out.
        for (Entity e : Player.engineScene.getChildren()) if (e instanceof Shape) out.add(e);
        return out;
    }

    private static float boardWidth() { // the background sprite's; 0 while the scene is rebuilt
        ArrayList<Entity> all = Player.engineScene.getChildren();
        // Index 0 is taken as the background Sprite; an empty child list gives 0 instead of
        // throwing while a poll runs.
        return all.isEmpty() ? 0 : ((Sprite) all.get(0)).getWidth();
    }

    private static AlertDialog shown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing is returned, so an earlier dismissed one reads as null.
        return d != null && d.isShowing() ? d : null;
    }

    private static void await(BooleanSupplier done) {
        Fixture.waitFor(done);
        // The condition is asserted again after waitFor, so a wait that ends without it fails the
        // test here.
        assertTrue(done.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsFirstEntryVideoAndDrawsItsScriptOnTime() throws Exception {
        start(Fixture.course());
        // The file is read as ISO-8859-1 so each byte maps to one char; it must hold "ftypisom"
        // from offset 4 and end with the course, lesson and entry path.
        String mp4 = new String(Files.readAllBytes(Paths.get(Shadows.shadowOf(video).getVideoPath())), StandardCharsets.ISO_8859_1);
        assertTrue(mp4, mp4.startsWith("ftypisom", 4) && mp4.endsWith("C001/L01/e1"));
        assertEquals(ShadowVideoView.START, Shadows.shadowOf(video).getCurrentVideoState());

        video.seekTo(350); // page 0, "Hello", rectangle tool and pen down are due
        await(() -> shapes().size() == 1);
        Thread.sleep(700); // longer than any wait left in the script: the runner waits for the video
        ShadowLooper.idleMainLooper();
        assertEquals("Hello", text(R.id.caption));
        assertEquals(320f, boardWidth(), 0f); // the page, not bg.jpg (800 wide)
        Rectangle rect = (Rectangle) shapes().get(0);
        assertEquals(1f, rect.getWidth(), 0f); // the move at 400 ms is not due yet

        // By 2500 ms the caption is "World" and the clock reads 2 seconds of a 7-second course.
        video.seekTo(2500);
        await(() -> (text(R.id.caption) + text(R.id.timeTV)).equals("World00:02 / 00:07")); // caption, course time
        // The rectangle sits at x 10, y 20 and is 40 by 40 once the pen is released.
        assertArrayEquals(new float[] { 10, 20, 40, 40 }, new float[] { rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight() }, 0f);
        assertEquals(1, shapes().size());
        assertNull(shown()); // no error
    }

    @Test
    public void eachToolDrawsItsShape() throws Exception {
        // Each event is a time in ms, a two-letter code and its arguments; every mt followed by a
        // pen press and release yields one shape, in order ellipse, rectangle, line, polygon,
        // circle, then a rectangle for mg.
        start(new CourseMaker("C001", "L01", "alice").entry("Tools", 4f, 0, new String[] { "100 wi 3",
                "110 mt 1", "120 md 100 100", "130 mm 200 160", "140 mu 200 160", "210 mt 2", "220 md 10 20", "230 mu 50 60",
                "310 mt 3", "320 md 0 0", "330 mu 30 40", "410 mt 4", "420 md 5 5", "430 mm 6 7", "440 mu 8 9",
                "510 mt 5", "520 md 300 300", "530 mu 300 340", "610 mg", "620 md 1 1", "630 mu 3 4" }, null));
        // Every event time is below 1000 ms, so one seek makes all of them due.
        video.seekTo(1000);
        await(() -> shapes().size() == 6);
        ArrayList<Entity> s = shapes();
        Ellipse ellipse = (Ellipse) s.get(0);
        // Tool 1 dragged from (100,100) to (200,160) gives an ellipse centred at (150,130) with
        // radii 50 and 30, half of the 100 by 60 drag.
        assertArrayEquals(new float[] { 150, 130, 50, 30, 5 }, new float[] { ellipse.getX(), ellipse.getY(), ellipse.getRadiusX(),
                ellipse.getRadiusY(), ellipse.getLineWidth() }, 0f);
        // The drag from (10,20) to (50,60) makes it 40 wide.
        assertEquals(40f, ((Rectangle) s.get(1)).getWidth(), 0f);
        Line line = (Line) s.get(2);
        assertArrayEquals(new float[] { 0, 0, 30, 40 }, new float[] { line.getX1(), line.getY1(), line.getX2(), line.getY2() }, 0f);
        // The polygon's points are kept relative to the first press at (5,5): (5,5), (6,7), (8,9)
        // become x 0, 1, 3 and y 0, 2, 4.
        assertArrayEquals(new float[] { 0, 1, 3 }, ((Polygon) s.get(3)).getXPoints(), 0f);
        assertArrayEquals(new float[] { 0, 2, 4 }, ((Polygon) s.get(3)).getYPoints(), 0f);
        // The drag from (300,300) to (300,340) gives a radius of 40, its length.
        assertEquals(40f, ((Circle) s.get(4)).getRadius(), 0f);
        assertEquals(3f, ((Rectangle) s.get(5)).getHeight(), 0f); // mg draws with the rectangle
    }

    @Test
    public void pageChangeShowsDecodedPageButNotLockedOrUnknownOne() throws Exception {
        // The course has pages 0 and 1, and the script asks for page 0, then 1, then 9, which does
        // not exist.
        start(new CourseMaker("C001", "L01", "alice").gem("e1").pages(2).xml("upages", "1") // page 0 stays locked
                .entry("Pages", 4f, 0, new String[] { "100 pg 0", "200 pg 1", "300 pg 9" }, null));
        video.seekTo(150);
        // The locked page is refused with a toast and the board keeps bg.jpg.
        await(() -> "imgOK=false".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(800f, boardWidth(), 0f); // still bg.jpg

        video.seekTo(250);
        await(() -> boardWidth() == 320f); // p1.png.wsj decoded
        assertNull(shown());
        assertEquals(2, player.getTextureManager().getLoadedTextures().size()); // the pen's and the page's: bg.jpg's is let go

        video.seekTo(350);
        // The missing page ends in an error dialog; its positive button closes Player and sends
        // wusjpmain back to "menu".
        await(() -> shown() != null);
        assertTrue(Shadows.shadowOf(shown()).getMessage().toString().startsWith("LoadPage Error!"));
        shown().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isFinishing());
        assertEquals("menu", wusjpmain.state);
    }

    @Test
    public void quizBeforeNextEntryNeedsTheRightAnswer() throws Exception {
        // The type 1 question's answer joins three words with "*", and the dialog offers every
        // order of them as options.
        start(Fixture.course().exam("{\"sp_playnext\":6,\"sp_playnext_level\":1,\"question\":[{\"type\":1,\"id\":1,"
                + "\"title\":\"Quiz\",\"text\":\"Order?\",\"answer\":\"one*two*three\"}]}"));
        // The same quiz runs twice: a wrong pick leaves currentIndex at 0, then the right pick
        // moves it to 1.
        for (boolean right : new boolean[] { false, true }) {
            Shadows.shadowOf(video).getOnCompletionListener().onCompletion(null); // the first entry ends
            AlertDialog quiz = shown();
            RadioGroup options = quiz.findViewById(R.id.radiogroup);
            assertEquals(6, options.getChildCount());
            HashSet<String> texts = new HashSet<>();
            for (int i = 0; i < 6; i++) {
                TextView option = (TextView) options.getChildAt(i);
                texts.add(option.getText().toString());
                // In the wrong round every option except "one two three" is clicked, so the last
                // one clicked stays checked; in the right round only that option is clicked.
                if (option.getText().toString().equals("one two three") == right) option.performClick();
            }
            assertEquals(6, texts.size()); // every order of the three words, none twice
            quiz.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(right ? 1 : 0, Player.currentIndex);
        }
        assertEquals("Correct answer!", ShadowToast.getTextOfLatestToast());
        assertEquals("play", Player.playState);
    }

    @Test
    public void stepQuestionPlaysThePickedRowAndTheNextEntry() throws Exception {
        start(Fixture.course().entry("Part 3", 2f, 0, new String[] { "100 pg 0" }, null).exam("{\"sp_playnext\":3,"
                + "\"sp_playnext_level\":1,\"question\":[{\"type\":3,\"id\":1,\"title\":\"Step\",\"text\":\"Go on\"}]}"));
        // Clicking drawer row 1 plays the second entry at once; when it ends the third plays with
        // no question dialog shown.
        player.drawerList.performItemClick(null, 1, 1);
        assertEquals(1, Player.currentIndex);
        Shadows.shadowOf(video).getOnCompletionListener().onCompletion(null); // the second entry ends
        assertEquals(2, Player.currentIndex);
        assertNull(shown());
    }

    @Test
    public void textEventShowsTheCaptionLineItNames() throws Exception {
        start(new CourseMaker("C001", "L01", "alice").entry("Text", 4f, 0, new String[] { "100 pg 0", "300 tx 1" },
                new String[] { "100 First", "3000 Second", "3500 Third line" }));
        video.seekTo(500);
        await(() -> text(R.id.caption).equals("Second"));
    }

    @Test
    public void afterPauseAndPlayTheNextEventStillWaitsForItsTime() throws Exception {
        start(new CourseMaker("C001", "L01", "alice").entry("Wait", 4f, 0, new String[] { "100 pg 0", "1500 tx 1" },
                new String[] { "100 First", "3000 Second" }));
        video.seekTo(200);
        await(() -> text(R.id.caption).equals("First"));
        player.findViewById(R.id.pause_btn).performClick();
        player.findViewById(R.id.play_btn).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the script resumes 100 ms after the video
        // The real sleep lets the script thread run; with the video still at 200 ms the event at
        // 1500 ms must stay pending.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("First", text(R.id.caption)); // the video is still at 200 ms

        video.seekTo(1600);
        await(() -> text(R.id.caption).equals("Second"));
    }

    @Test
    public void speedStaysWithinBoundsAndIsSavedForTheCourse() throws Exception {
        start(Fixture.course());
        // Calling onPrepared by hand with a new MediaPlayer stands in for the video becoming
        // ready, which shows the speed at 1.0.
        Shadows.shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals("Speed: 1.0", text(R.id.speedTV));
        Button up = player.findViewById(R.id.speedup_btn), down = player.findViewById(R.id.speeddown_btn);
        // Twenty clicks up and twenty-five down are more than the range needs, so the display
        // stops at 2.5 and 0.5.
        for (int i = 0; i < 20; i++) up.performClick();
        assertEquals("Speed: 2.5", text(R.id.speedTV));
        for (int i = 0; i < 25; i++) down.performClick();
        assertEquals("Speed: 0.5", text(R.id.speedTV));

        controller.pause().stop().destroy();
        // Destroying the activity saves the speed under the course id plus ":speed"; the default
        // of -1 makes a missing value fail.
        assertEquals(0.5f, player.getSharedPreferences("ExamplejpNoterPrefs", 0).getFloat("C001:speed", -1), 0f);
    }

    @Test
    public void everySixthEntryWaitsForTheCopyrightNotice() throws Exception {
        CourseMaker course = Fixture.course();
        // With Fixture.course's two entries this gives six in all.
        for (int i = 3; i <= 6; i++) course.entry("Part " + i, 2f, 0, new String[] { "100 pg 0" }, null);
        start(course);
        player.drawerList.performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper();
        assertEquals(4, Player.currentIndex);
        assertNull(shown());

        Shadows.shadowOf(video).getOnCompletionListener().onCompletion(null); // the fifth entry ends
        // Ending the fifth entry shows the notice and stops playback; three seconds of looper time
        // later the notice closes and entry index 5 plays.
        AlertDialog notice = shown();
        assertEquals("stop", Player.playState);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(notice.isShowing());
        assertEquals("play", Player.playState);
        assertEquals(5, Player.currentIndex);
        // elapsedOffset sums the lengths before index 5: 4 and 3 seconds for the first two entries
        // plus 2 for each of the three added before it, 13 in all.
        assertEquals(4f + 3f + 2f * 3, AppUtils.elapsedOffset, 0f);
    }

    @Test
    public void expiredLicenceOnResumeClosesThePlayer() throws Exception {
        start(Fixture.course());
        controller.pause();
        // Moving the clock 241 minutes past the timestamp from start makes resume close Player
        // with the checkDrm toast, set state "menu", clear drmRegistered and leave the video
        // paused.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(241));
        controller.resume();
        assertTrue(player.isFinishing());
        assertEquals(player.getString(R.string.checkDrm), ShadowToast.getTextOfLatestToast());
        assertEquals("menu false", wusjpmain.state + " " + wusjpmain.drmRegistered);
        assertEquals(ShadowVideoView.PAUSE, Shadows.shadowOf(video).getCurrentVideoState());
    }
}
