/*
 * Drives the welcome activity under Robolectric to check that the start button leads to the web
 * menu, what the menu's WebViewClient does with a course link or a load error, and when opening a
 * course link ends in the download manager instead. Each test serves a course through Fixture,
 * builds wusjpmain, and finds what it started with Fixture.started, building that activity itself
 * from the intent because Robolectric only records started activities. Results are read from
 * wusjpmain's static fields (state, launchUrl, userId, mediaList, drmRegistered) after the welcome
 * screen is stopped and then restarted, as it is while the menu covers it.
 */
package com.tellerex.noterplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.CourseMaker;
import stubserver.StubServer;

/** The web menu: opened from the start button, its course links, its error page; and the ways to the download manager. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The menu that the main screen started, created from its intent, once its first page is asked for. */
    private static ServerSideMenu menu(wusjpmain main) {
        // Fixture.started gives the intent the main screen started for that class, or null; the
        // assertion turns a missing start into a clear failure instead of an error inside
        // buildActivity.
        Intent open = Fixture.started(main, ServerSideMenu.class);
        assertNotNull("no menu started", open);
        ServerSideMenu menu = Robolectric.buildActivity(ServerSideMenu.class, open).setup().get();
        // Idling runs the posted work, so the menu's first page load is recorded before callers
        // read getLastLoadedUrl.
        ShadowLooper.idleMainLooper();
        return menu;
    }

    /** The welcome screen, with a course served and the camera permission granted. */
    private static ActivityController<wusjpmain> welcomeWithCameraAllowed() throws Exception {
        Fixture.serve(Fixture.course());
        // With CAMERA granted up front the start button opens the menu directly; the denied path
        // has its own test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(wusjpmain.class).setup();
    }

    private static WebViewClient client(ServerSideMenu menu) {
        // The shadow returns the client the menu set on its WebView, so tests can call its
        // callbacks by hand as the WebView would.
        return Shadows.shadowOf(menu.webView).getWebViewClient();
    }

    @Test
    public void startButtonOpensServersMenuWhoseCourseLinkLoadsTheCourse() throws Exception {
        ActivityController<wusjpmain> screen = welcomeWithCameraAllowed();
        wusjpmain main = screen.get();
        main.startButton.performClick();
        ServerSideMenu menu = menu(main);

        String home = Shadows.shadowOf(menu.webView).getLastLoadedUrl();
        // The menu address carries mode=menu and wusjpmain's qmsn value as query parameters.
        assertEquals(StubServer.HOME_URL + "?mode=menu&apk_qmsn=" + wusjpmain.qmsn, home);
        // The WebView fetches nothing here: the page at that address is read as the WebView would.
        String page;
        try (InputStream in = new URL(home).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The first href in the page is taken as the course link; the pattern stops at the closing
        // quote.
        Matcher a = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, a.find());
        String link = a.group(1);
        assertEquals(CourseMaker.link("C001", "alice"), link);

        screen.pause().stop();
        // True means the menu handles the link itself: it finishes and passes the link to
        // wusjpmain through launchUrl instead of loading it.
        assertTrue(client(menu).shouldOverrideUrlLoading(menu.webView, link));
        assertTrue(menu.isFinishing());
        assertEquals(link, wusjpmain.launchUrl);

        screen.restart().resume();
        // The load counts as done once the loading dialog exists and is no longer showing.
        Fixture.waitFor(() -> main.loadingDialog != null && !main.loadingDialog.isShowing());
        assertEquals("alice", wusjpmain.userId);
        assertEquals(2, wusjpmain.mediaList.size());
        assertEquals("load", wusjpmain.state);
        assertNotNull(Fixture.started(main, WebDialog.class));
    }

    @Test
    public void withoutCameraPermissionStartAsksForItAndTheGrantOpensTheMenu() throws Exception {
        Fixture.serve(Fixture.course());
        // With CAMERA denied, the click must not open the menu but first show a dialog whose
        // positive button leads to the permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        wusjpmain main = Robolectric.buildActivity(wusjpmain.class).setup().get();
        main.startButton.performClick();
        assertNull(Fixture.started(main, ServerSideMenu.class));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The recorded request supplies the request code and permissions that are fed back to
        // onRequestPermissionsResult, as the system would reply.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        assertEquals("menu", Fixture.started(main, ServerSideMenu.class).getStringExtra("mode"));
    }

    @Test
    public void loadErrorShowsErrorPageWhoseBackReopensTheMenu() throws Exception {
        ActivityController<wusjpmain> screen = welcomeWithCameraAllowed();
        wusjpmain main = screen.get();
        main.startButton.performClick();
        ServerSideMenu menu = menu(main);
        screen.pause().stop();
        // Set to true first so the assertions after the error can show that the error clears it.
        wusjpmain.drmRegistered = true;

        client(menu).onReceivedError(menu.webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                StubServer.HOME_URL);
        ShadowLooper.idleMainLooper();
        // The error page is loaded as Base64 data, so it is decoded before its text is searched.
        String shown = new String(Base64.decode(Shadows.shadowOf(menu.webView).getLastLoadData().data, 0),
                StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("Your Internet Connection may not be active.<br>net::ERR_NAME_NOT_RESOLVED"));
        // The page's Back button calls exit on the object its script reaches as tellerex, which is
        // why menu.exit() below stands for pressing it.
        assertTrue(shown, shown.contains("onclick='tellerex.exit();'"));
        assertFalse(menu.progressDialog.isShowing());
        assertEquals("menu", wusjpmain.state);
        assertFalse(wusjpmain.drmRegistered);

        menu.exit(); // the error page's Back button
        assertTrue(menu.isFinishing());
        screen.restart().resume();
        assertEquals("menu", Fixture.started(main, ServerSideMenu.class).getStringExtra("mode"));
    }

    @Test
    public void courseUpdateOrBrokenCourseFileOpensTheDownloadManagerForTheCourse() throws Exception {
        // Two separate causes are checked in turn: the served course flagged with course_alert
        // "Y", then a course file on storage overwritten with bytes that are not a zip archive.
        Fixture.serve(Fixture.course().set("course_alert", "Y"));
        assertDownloadManagerOpened(Fixture.open(CourseMaker.link("C001", "alice")));

        Fixture.serve(Fixture.course());
        Files.write(new File(Fixture.storage, "tellerex_data/maincos/C001/L01/cap_e1.ssz.tellerex").toPath(),
                "not a zip".getBytes(StandardCharsets.UTF_8));
        assertDownloadManagerOpened(Fixture.open(CourseMaker.link("C001", "alice")));
    }

    /**
     * The one-element array lets the polling lambda keep the intent it found, since a lambda can
     * only capture effectively final locals.
     */
    private static void assertDownloadManagerOpened(wusjpmain main) {
        Intent[] list = new Intent[1];
        Fixture.waitFor(() -> (list[0] = Fixture.started(main, UpdateCList.class)) != null);
        assertNotNull("download manager not opened", list[0]);
        // The download manager gets the course id under getCourse and qmsn under q, and the state
        // must not have reached "load".
        assertEquals("C001", list[0].getStringExtra("getCourse"));
        assertEquals(wusjpmain.qmsn, list[0].getStringExtra("q"));
        assertNotEquals("load", wusjpmain.state);
    }
}
