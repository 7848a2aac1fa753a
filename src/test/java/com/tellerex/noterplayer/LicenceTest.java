/*
 * Tests the licence check. Opening a course makes wusjpmain start WebDialog; the tests build
 * WebDialog from that intent themselves and run it against the stub server, which refuses every
 * licence. They cover the refusal path through the password dialog back to wusjpmain, a server
 * that cannot be reached, and the expiry of a held licence measured on the system clock.
 */
package com.tellerex.noterplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import stubserver.CourseMaker;
import stubserver.StubServer;

/** The licence check: WebDialog, started by the loaded course, never grants a licence here. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    /** Waits with the main looper's clock running on: WebDialog posts its texts 10 ms ahead. */
    private static void waitTicking(BooleanSupplier done) {
        // Each poll moves the main looper 10 ms ahead, so texts posted 10 ms ahead run; a plain
        // idle would leave them queued.
        Fixture.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        });
    }

    private static String shown(WebDialog dialog) {
        // The last HTML loaded into the dialog's WebView, or null before any was loaded.
        ShadowWebView.LoadDataWithBaseURL page = Shadows.shadowOf(dialog.webView).getLastLoadDataWithBaseURL();
        return page == null ? null : page.data;
    }

    @Test
    public void refusalShowsNoticeAsksPasswordAndReturnsCancelledToDrmFail() throws Exception {
        Fixture.serve(Fixture.course());
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));
        Intent check = Fixture.started(main, WebDialog.class);
        // WebDialog receives the user as the extra un.
        assertEquals("alice", check.getStringExtra("un"));

        WebDialog dialog = Robolectric.buildActivity(WebDialog.class, check).setup().get();
        // Waits until the newest dialog is the password dialog, the one holding textView2.
        waitTicking(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView2) != null);
        assertTrue(shown(dialog), shown(dialog).contains("refuses every request"));
        Dialog password = ShadowDialog.getLatestDialog();
        assertEquals("alice", ((TextView) password.findViewById(R.id.textView2)).getText().toString());

        ((AlertDialog) password).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling ends WebDialog with RESULT_CANCELED.
        Fixture.waitFor(dialog::isFinishing);
        assertTrue(dialog.isFinishing());
        int result = Shadows.shadowOf(dialog).getResultCode();
        assertEquals(Activity.RESULT_CANCELED, result);

        // Hands the result back to wusjpmain as an activity result. A cancelled result means
        // drmFail is shown, no licence is held and the state is menu.
        Shadows.shadowOf(main).receiveResult(check, result, null);
        assertEquals(main.getString(R.string.drmFail), wusjpmain.messageView.getText().toString());
        assertFalse(wusjpmain.drmRegistered);
        assertEquals("menu", wusjpmain.state);
    }

    @Test
    public void unreachableServerShowsErrorAndOkStillReturnsCancelled() throws Exception {
        Fixture.serve(Fixture.course());
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));
        Intent check = Fixture.started(main, WebDialog.class);
        // Stopping the server makes the dialog's request fail; the finally restarts it on the same
        // data for later tests.
        StubServer.stop();
        try {
            WebDialog dialog = Robolectric.buildActivity(WebDialog.class, check).setup().get();
            // Networking... is the text while the request runs, so the wait ends on the next text.
            waitTicking(() -> shown(dialog) != null && !"Networking...".equals(shown(dialog)));
            assertTrue(String.valueOf(shown(dialog)), String.valueOf(shown(dialog)).contains("refused"));

            dialog.okButton.performClick();
            assertTrue(dialog.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(dialog).getResultCode());
        } finally {
            StubServer.start(Fixture.data);
        }
    }

    @Test
    public void validLicenceOpensPlayerUntilItsMinutesRunOutThenChecksAgain() throws Exception {
        Fixture.serve(Fixture.course());
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));
        // The licence is held and stamped with the current elapsedRealtime.
        wusjpmain.drmRegistered = true;
        wusjpmain.drmTimestamps.put(wusjpmain.userId + AppUtils.courseId + AppUtils.lessonId,
                SystemClock.elapsedRealtime());

        // Still valid after 240 minutes but not one second later, so the limit lies between 240
        // minutes and 240 minutes plus one second.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(240));
        assertTrue(wusjpmain.isDrmValid());
        wusjpmain.state = "play"; // back from the player: routeByDrmState again
        // Stopping, restarting and starting makes wusjpmain route again: to Player while the
        // licence is valid, to WebDialog once it has expired.
        Fixture.screen.stop().restart().start();
        assertNotNull(Fixture.started(main, Player.class));

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(wusjpmain.isDrmValid());
        wusjpmain.state = "play";
        Fixture.screen.stop().restart().start();
        assertNotNull(Fixture.started(main, WebDialog.class));
    }
}
