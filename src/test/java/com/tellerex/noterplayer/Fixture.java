/*
 * Shared setup for the tests. serve() builds a course into fresh stub server data and app storage
 * and resets wusjpmain's static state. open() launches wusjpmain on a course link and waits until
 * its loading ends. started() picks out started intents, and waitFor() polls while running the
 * main looper. serve() must come before open(), which depends on the server and storage that
 * serve() prepared. data and storage are new temp folders on every serve() and are never deleted
 * here.
 */
package com.tellerex.noterplayer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubserver.CourseMaker;
import stubserver.StubServer;

/** Tests' shared setup: a course on the stub server and in the app's storage, opened by its link. */
final class Fixture {
    /**
     * Set by serve(); tests read what the stub server wrote under data and change course files
     * under storage.
     */
    static File data, storage;
    /** The controller of the wusjpmain that open() started last (to drive its lifecycle). */
    static ActivityController<wusjpmain> screen;

    /** Fresh server data and storage with the course in both, and wusjpmain's state reset. */
    static void serve(CourseMaker course) throws Exception {
        data = Files.createTempDirectory("stub-data").toFile();
        storage = Files.createTempDirectory("storage").toFile();
        // CourseMaker writes the course both into the server's data and into the app's storage
        // path.
        course.make(data, storage.getPath());
        CourseMaker.device(data, "*", "alice");
        StubServer.start(data);
        // From here on, the app reads its course files under this storage root.
        DeviceUtil.setStorageRoot(storage.getPath());
        // wusjpmain keeps its state in static fields, which outlive each test. All of them are
        // reset here, so the previous course's lists, licence and stamps do not carry over.
        wusjpmain.state = "init";
        wusjpmain.launchUrl = null;
        wusjpmain.drmRegistered = false;
        wusjpmain.drmTimestamp = 0;
        wusjpmain.drmTimestamps.clear();
        wusjpmain.mediaList.clear();
        wusjpmain.pageList.clear();
    }

    /** A two-entry course of user alice. */
    static CourseMaker course() {
        return new CourseMaker("C001", "L01", "alice").pages(2)
                .entry("Intro", 4f, 0, new String[] { "100 pg 0", "200 mt 2", "300 md 10 20", "400 mm 30 40",
                        "500 mu 50 60", "600 tx 0" }, new String[] { "100 Hello", "600 World" })
                .entry("Part two", 3f, 1, new String[] { "100 pg 1" }, null);
    }

    /** wusjpmain started with the course link, once its loading has ended. */
    static wusjpmain open(String link) {
        // wusjpmain reads launchUrl when it starts, so it is set before the activity is built.
        wusjpmain.launchUrl = link;
        screen = Robolectric.buildActivity(wusjpmain.class).setup();
        wusjpmain main = screen.get();
        // Loading has ended when no loading dialog exists or the dialog has closed.
        waitFor(() -> main.loadingDialog == null || !main.loadingDialog.isShowing());
        return main;
    }

    /** The next activity of class cls that a has started (others started before it are passed over), or null. */
    static Intent started(Activity a, Class<?> cls) {
        Intent i;
        do {
            // getNextStartedActivity takes intents off the queue, so the ones passed over are gone
            // for later calls.
            i = Shadows.shadowOf(a).getNextStartedActivity();
        } while (i != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())));
        return i;
    }

    static void waitFor(BooleanSupplier done) {
        // Polls up to 300 times with 100 ms sleeps, about 30 s in all, running the main looper
        // each round. It returns after the last try even if done is still false, so callers assert
        // afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Interrupted: gives up and skips the final idle.
                return;
            }
        }
        // One more idle runs whatever the last check let through.
        ShadowLooper.idleMainLooper();
    }
}
