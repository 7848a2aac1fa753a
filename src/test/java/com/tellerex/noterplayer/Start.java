/*
 * Builds demo data, runs the stub server and points device storage at target/storage, then either
 * shows the welcome screen and prints the demo link, or follows the given link from FileAssoc
 * onward. Because Robolectric only records started activities, each next activity is built by hand
 * from its intent: wusjpmain after FileAssoc, then WebDialog after the course load. Between steps
 * it polls the looper until the loading dialog closes or the WebDialog page no longer says
 * "Networking", then prints each visible text, web page, dialog and toast.
 */
package com.tellerex.noterplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.CourseMaker;
import stubserver.StubServer;

/**
 * The README's start command (not a test): wusjpmain launched under Robolectric (through
 * HttpClientTestRunner, so that the app's https posts work) with the stub
 * server running, printing what the screen shows. With -Dlink=<course link> the link is opened as
 * FileAssoc opens it; the demo course's link is printed when none is given.
 */
@RunWith(HttpClientTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        File data = new File("target/stub-data"), storage = new File("target/storage");
        StubServer.demoCourse().make(data, storage.getPath());
        CourseMaker.device(data, "*", "demo");
        StubServer.start(data);
        // The app's storage root is moved so course files land under target/storage.
        DeviceUtil.setStorageRoot(storage.getAbsolutePath());

        String link = System.getProperty("link", "");
        if (link.isEmpty()) {
            show(Robolectric.buildActivity(wusjpmain.class).setup().get());
            System.out.println("A course link to open: -Dlink=" + CourseMaker.link("DEMO01", "demo"));
            return;
        }
        Activity assoc = Robolectric.buildActivity(FileAssoc.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // FileAssoc starts wusjpmain for a course link, so no started intent means it rejected the
        // link.
        Intent next = Shadows.shadowOf(assoc).getNextStartedActivity();
        if (next == null) {
            System.out.println("FileAssoc: not a course link");
            return;
        }
        wusjpmain main = Robolectric.buildActivity(wusjpmain.class, next).setup().get();
        // At most 300 rounds of 100 ms, 30 seconds, while the loading dialog shows, idling the
        // looper each round so posted results arrive.
        for (int i = 0; i < 300 && main.loadingDialog != null && main.loadingDialog.isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        show(main);
        // Started intents are taken in order until one targets WebDialog; the others are skipped.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        while (started != null && !started.getComponent().getClassName().endsWith("WebDialog")) {
            started = Shadows.shadowOf(main).getNextStartedActivity();
        }
        if (started == null) return;
        WebDialog drm = Robolectric.buildActivity(WebDialog.class, started).setup().get();
        // The same 30-second limit, but each round moves the looper clock 100 ms so delayed posts
        // also run.
        for (int i = 0; i < 300 && pageOf(drm.webView).contains("Networking"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        show(drm);
    }

    private static void show(Activity activity) {
        // Idling first lets pending UI updates land before anything is printed.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + Shadows.shadowOf(dialog).getTitle() + ": " + Shadows.shadowOf(dialog).getMessage());
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
    }

    private static String pageOf(WebView web) {
        // Null before any loadDataWithBaseURL call, which is mapped to an empty string so callers
        // can search it.
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null ? ""
                : Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static void print(View v) {
        // Hidden views and everything under them are skipped; WebView is checked before ViewGroup
        // so its page is printed instead of its children being walked.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) {
            System.out.println("[page] " + pageOf((WebView) v));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("[" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
