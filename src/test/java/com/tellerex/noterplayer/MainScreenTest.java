/*
 * Tests wusjpmain's main screen from launch. It covers the welcome screen without a link, and a
 * course link that logs in, loads the course and starts the licence check. It also covers the ways
 * loading stops instead: a refused link or a bad checksum, a missing course file, an installed
 * blacklisted app, and a player older than the course. The ad banner's refresh is timed against
 * the server's ad_delay. Most tests set up through Fixture and then read the messages, dialogs and
 * started intents that follow.
 */
package com.tellerex.noterplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.CourseMaker;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void welcomeScreenShowsVersionAndStartButton() {
        // With state init and no launch URL there is nothing to load, so the welcome screen shows.
        wusjpmain.state = "init";
        wusjpmain.launchUrl = null;
        wusjpmain main = Robolectric.buildActivity(wusjpmain.class).setup().get();

        assertEquals("Version 7.2", ((TextView) main.findViewById(R.id.wVersion)).getText().toString());
        Button start = (Button) main.findViewById(R.id.startBtn);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(start.isEnabled());
    }

    @Test
    public void courseLinkLogsInLoadsCourseAndStartsLicenceCheck() throws Exception {
        Fixture.serve(Fixture.course());
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));

        assertEquals("alice", wusjpmain.userId);
        assertEquals(2, wusjpmain.mediaList.size());
        // mediaList holds the course entries; the first is Intro with its two captions.
        CourseInfo first = (CourseInfo) wusjpmain.mediaList.get(0);
        assertTrue(first.hasCaption);
        assertEquals("World", first.captionLines.get(1));
        assertEquals(8, first.events.size()); // six script events and two caption cues
        assertEquals(2, wusjpmain.pageList.size());
        // State load: the course is loaded and the licence check comes next.
        assertEquals("load", wusjpmain.state);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        // Passes over other started activities to reach WebDialog; if none was started, next is
        // null and the asserts below fail with a NullPointerException.
        while (next != null && !next.getComponent().getClassName().endsWith("WebDialog")) {
            next = Shadows.shadowOf(main).getNextStartedActivity();
        }
        // WebDialog receives the user and the course as uid and cid.
        assertEquals("alice", next.getStringExtra("uid"));
        assertEquals("C001", next.getStringExtra("cid"));
    }

    @Test
    public void refusedLinkAndBadUserCheckShowTheirMessages() throws Exception {
        Fixture.serve(Fixture.course());
        String link = CourseMaker.link("C999", "alice"); // no such course: the server answers 601
        // FileAssoc receives the link as an ACTION_VIEW intent, stores it in launchUrl and hands
        // over to wusjpmain.
        FileAssoc assoc = Robolectric.buildActivity(FileAssoc.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                .setup().get();
        assertEquals(wusjpmain.class.getName(),
                Shadows.shadowOf(assoc).getNextStartedActivity().getComponent().getClassName());
        assertEquals(link, wusjpmain.launchUrl);
        wusjpmain main = Fixture.open(wusjpmain.launchUrl);
        assertEquals(main.getString(R.string.e601), wusjpmain.messageView.getText().toString());

        // Setting the link's b= value to 0 makes opening fail with decodeUidChksumError before any
        // course is loaded.
        main = Fixture.open(CourseMaker.link("C001", "alice").replaceAll("b=\\w+", "b=0"));
        assertEquals(main.getString(R.string.decodeUidChksumError), wusjpmain.messageView.getText().toString());
        assertTrue(wusjpmain.mediaList.isEmpty());
    }

    @Test
    public void missingCourseFileStopsLoadingWithFileCheckError() throws Exception {
        Fixture.serve(Fixture.course());
        // Deleting one of the course's files before opening makes the file check fail, and the
        // state falls back to init.
        assertTrue(new File(Fixture.storage, "tellerex_data/maincos/C001/L01/video_e2.mp4.tellerex").delete());
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));

        assertEquals(main.getString(R.string.filecheckerror), dialogMessage());
        assertTrue(wusjpmain.pageList.isEmpty());
        assertEquals("init", wusjpmain.state);
    }

    @Test
    public void blacklistedAppOpensTriggerPageOrNoticeInsteadOfCourse() throws Exception {
        // blacklist names a package, and installing a package of that name makes the app find it.
        Fixture.serve(Fixture.course().set("blacklist", "com.example.recorder"));
        PackageInfo recorder = new PackageInfo();
        recorder.packageName = "com.example.recorder";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(recorder);
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));

        // Online, the app opens the server's blacklist notice page, the stub server records a
        // trigger naming the package, and the course is not loaded.
        assertEquals(StubServer.HOME_URL + "notice.html?type=blacklist", view(main).getDataString());
        File[] triggers = new File(Fixture.data, "triggers").listFiles();
        assertTrue(new String(Files.readAllBytes(triggers[0].toPath())).contains("com.example.recorder"));
        assertTrue(wusjpmain.pageList.isEmpty());

        // offline: the notice is shown instead
        Shadows.shadowOf((ConnectivityManager) main.getSystemService(Activity.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Offline, the course's trigger_html_msg is shown in a dialog instead.
        Fixture.open(CourseMaker.link("C001", "alice"));
        Fixture.waitFor(() -> dialogMessage().startsWith("Please remove these apps"));
        assertTrue(dialogMessage().startsWith("Please remove these apps")); // the course's trigger_html_msg
        assertTrue(wusjpmain.pageList.isEmpty());
    }

    @Test
    public void tooOldPlayerOpensItsDownloadPageInsteadOfCourse() throws Exception {
        // player_alert M with a download URL makes the app open that URL instead of loading the
        // course.
        Fixture.serve(Fixture.course().set("player_alert", "M").set("player_dn_url", "http://apps.example/player.apk"));
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));
        assertTrue(wusjpmain.messageView.getText().toString().endsWith("\u8acb\u5148\u66f4\u65b0Player\u7248\u672c!"));
        assertEquals("http://apps.example/player.apk", view(main).getDataString());
        assertTrue(wusjpmain.pageList.isEmpty());

        // a course newer than the player: the version page, then System.exit(0), refused here to observe it
        Fixture.serve(Fixture.course().xml("version", "7.5"));
        // The manager already in place is kept and put back in finally, so exit is refused only
        // during this open.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // wusjpmain shows the text of this exception, which is how the test sees exit 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main = Fixture.open(CourseMaker.link("C001", "alice"));
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(StubServer.VERSION_PAGE, view(main).getDataString());
        assertTrue(wusjpmain.messageView.getText().toString().endsWith("exit 0"));
        assertTrue(wusjpmain.pageList.isEmpty());
    }

    @Test
    public void adBannerLoadsRefreshesAfterServerDelayAndTogglesOnTap() throws Exception {
        Fixture.serve(Fixture.course());
        // With ad_delay 7, the banner is refreshed 7 seconds after it loads.
        CourseMaker.serverSetting(Fixture.data, "ad_delay", "7");
        wusjpmain main = Robolectric.buildActivity(wusjpmain.class).setup().get();
        View play = main.findViewById(R.id.playAD);

        // Two seconds let the first ad load and its refresh be posted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Fixture.waitFor(() -> main.adImage.getDrawable() instanceof BitmapDrawable && main.handler.hasCallbacks(main.adRunnable));
        assertEquals(320, ((BitmapDrawable) main.adImage.getDrawable()).getBitmap().getWidth()); // the stub's ad image
        // Six more seconds stay within the 7-second delay, so the refresh is still pending.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(main.handler.hasCallbacks(main.adRunnable)); // not refreshed before DELAY_SECOND
        // The seventh second runs the refresh, which moves adImageIndex to 2 and posts the next
        // refresh.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fixture.waitFor(() -> main.adImageIndex == 2 && main.handler.hasCallbacks(main.adRunnable));
        assertEquals(2, main.adImageIndex);

        // Tapping hides the banner, drops the pending refresh and shows playAD. Tapping again
        // hides playAD and loads the next ad, index 3.
        main.adImage.performClick(); // hide
        assertFalse(main.handler.hasCallbacks(main.adRunnable));
        assertEquals(View.VISIBLE, play.getVisibility());
        main.adImage.performClick(); // show again
        assertEquals(View.INVISIBLE, play.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Fixture.waitFor(() -> main.adImageIndex == 3);
        assertEquals(3, main.adImageIndex);
    }

    /** The first ACTION_VIEW intent the activity started. */
    private static Intent view(Activity a) {
        Intent next;
        // Takes started intents off the queue up to the first ACTION_VIEW and returns null if
        // there is none.
        while ((next = Shadows.shadowOf(a).getNextStartedActivity()) != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
        }
        return next;
    }

    private static String dialogMessage() {
        // Returns an empty string when no alert dialog has been shown, so the startsWith checks in
        // waitFor work before any dialog exists.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
