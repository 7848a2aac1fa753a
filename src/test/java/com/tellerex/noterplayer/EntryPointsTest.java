/*
 * Drives four entry points of the app under Robolectric: InAppActivity in buy and query modes, the
 * Wi-Fi Direct broadcasts, the default uncaught exception handler that wusjpmain installs, and
 * Service2Live's binding. In the purchase tests, BillingHelper's paid switch decides whether a
 * purchase goes through. The Wi-Fi and crash tests build their course through Fixture and then
 * read what the stub server wrote under Fixture.data, in the triggers and crashes folders. The
 * paid switch is set through a static method, so unpaid() puts it back after every test. Within
 * one test, a product bought by one shop() call stays owned for the next shop() call.
 */
package com.tellerex.noterplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.tellerex.billing.BillingHelper;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.CourseMaker;

/** The entry points nothing else covers: billing, Wi-Fi Direct receiver, crash report, keep-alive service. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /**
     * Runs after every test, passed or failed, so the next test starts unpaid whatever the one
     * before set.
     */
    @After
    public void unpaid() {
        BillingHelper.setPaidForTest(false);
    }

    // InAppActivity has no caller in the app: it is started as its class comment says.
    private static InAppActivity shop(String mode, String token) {
        // InAppActivity reads the extras mode, prod and token; prod is always course_c001 here. A
        // null token makes a paid purchase fail its authenticity check, as
        // purchaseWithoutOurTokenFailsVerificationAndQueryConsumesIt shows.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InAppActivity.class)
                .putExtra("mode", mode).putExtra("prod", "course_c001").putExtra("token", token);
        InAppActivity a = Robolectric.buildActivity(InAppActivity.class, i).setup().get();
        // Moves the main looper's clock two seconds ahead so the billing callbacks posted during
        // setup have run before the caller inspects dialogs or results.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return a;
    }

    private static String lastDialogMessage() {
        // Reads the newest AlertDialog and fails with a NullPointerException if none was shown, so
        // callers use it only where a dialog is expected.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void unpaidPurchaseFailsWithItsMessage() {
        InAppActivity shop = shop("buy", "T1");
        assertEquals("Purchase failed: BillingResult: Purchase not paid. (response 6)", lastDialogMessage());
        // On failure the screen stays open behind the dialog instead of returning a result.
        assertFalse(shop.isFinishing());
    }

    @Test
    public void paidPurchaseIsCheckedConsumedAndReturned() {
        BillingHelper.setPaidForTest(true);
        InAppActivity shop = shop("buy", "T1");
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertEquals("111", shadowOf(shop).getResultIntent().getStringExtra("code"));
        assertNotNull(shadowOf(shop).getResultIntent().getStringExtra("token"));

        // consumed: the inventory query finds nothing and the screen ends without a result
        InAppActivity query = shop("query", null);
        assertTrue(query.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(query).getResultCode());
    }

    @Test
    public void purchaseWithoutOurTokenFailsVerificationAndQueryConsumesIt() {
        BillingHelper.setPaidForTest(true);
        // A paid purchase without the token: verification fails and the product is not consumed.
        InAppActivity shop = shop("buy", null);
        assertEquals("Error purchasing. Authenticity verification failed.", lastDialogMessage());
        assertFalse(shop.isFinishing());

        // still owned: query mode checks the product only, consumes it and returns it
        InAppActivity query = shop("query", null);
        assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
    }

    @Test
    public void wifiDirectConnectionWhileOffReportsAndRevokesLicence() throws Exception {
        // Fresh server data and storage, then the course opened as alice, so the app is running
        // when the broadcasts arrive.
        Fixture.serve(Fixture.course());
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));
        // Marks the licence as held so the test can see it revoked.
        wusjpmain.drmRegistered = true;
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI_P2P, 0, true, NetworkInfo.State.CONNECTED);

        // With Wi-Fi Direct enabled, a P2P connection is tolerated: no trigger file is written and
        // the licence stays.
        p2p(WifiP2pManager.WIFI_P2P_STATE_ENABLED, connected);
        assertTrue(wusjpmain.drmRegistered);
        // This counts any file that mentions wifidirect, so 0 means none at all; the later check
        // matches the exact JSON field.
        assertEquals(0, triggers("wifidirect"));

        // The same connection reported while the state is disabled revokes the licence, writes one
        // trigger of type wifidirect and shows the noacc4 message.
        p2p(WifiP2pManager.WIFI_P2P_STATE_DISABLED, connected);
        assertFalse(wusjpmain.drmRegistered);
        assertEquals(1, triggers("\"trigger_type\":\"wifidirect\""));
        assertEquals(main.getString(R.string.noacc4), lastDialogMessage());
    }

    /**
     * Sends the state broadcast before the connection broadcast, so the connection is judged
     * against the state sent just before it. Idling the main looper lets the receivers run before
     * the caller asserts.
     */
    private static void p2p(int state, NetworkInfo info) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, state));
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, info));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts trigger files under the stub server's data whose UTF-8 text contains the given text.
     * A missing triggers folder, for which listFiles returns null, counts as 0.
     */
    private static int triggers(String text) throws Exception {
        File[] files = new File(Fixture.data, "triggers").listFiles();
        int n = 0;
        for (File f : files == null ? new File[0] : files) {
            if (new String(Files.readAllBytes(f.toPath()), "UTF-8").contains(text)) n++;
        }
        return n;
    }

    @Test
    public void uncaughtExceptionSendsCrashReportThenExits() throws Exception {
        Fixture.serve(Fixture.course());
        // Kept to be restored, because wusjpmain's setup replaces the default uncaught exception
        // handler, which would otherwise stay for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Robolectric.buildActivity(wusjpmain.class).setup();
        // A one-element array lets the anonymous SecurityManager write the exit status back to the
        // test.
        final int[] exit = { -1 };
        // the handler ends the process: its exit is stopped here and its status kept
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission check keeps the rest of the test working, including
            // the removal of this manager.
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // Throwing stops System.exit from ending the test JVM; the status is recorded
                // first.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // An exception nobody catches on a new thread reaches the default handler. Its
            // IOException cause gives the report a Cause section.
            Thread t = new Thread(() -> {
                throw new IllegalStateException("boom", new java.io.IOException("disk gone"));
            });
            t.start();
            // Waits up to 30 s for the handler to write the report and try to exit.
            t.join(30000);
        } finally {
            // Removed before the assertions, so a failing assertion cannot leave exits blocked for
            // other tests.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // The handler exits with status 2; -1 would mean it never called exit.
        assertEquals(2, exit[0]);
        // The first crash report the stub server stored. After the app line and a blank line, its
        // sections are joined with <br>.
        String report = new String(Files.readAllBytes(new File(Fixture.data, "crashes/0001.txt").toPath()), "UTF-8");
        assertTrue(report, report.startsWith("app: com.tellerex.noterplayer\n\njava.lang.IllegalStateException: boom<br><br>"
                + "--------- Stack trace ---------<br>"));
        for (String part : new String[] { "--------- Cause ---------<br><br>java.io.IOException: disk gone",
                "--------- Device ---------<br>", "Class: wusjpmain<br>", "Version: 7.2<br>", "Metric: MDPI ",
                "--------- Firmware ---------<br>SDK: 35<br>" }) {
            assertTrue(part, report.contains(part));
        }
    }

    @Test
    public void boundServiceKeepsAwakeUntilUnbound() {
        // Binding is what sets keepAwake, and unbinding clears it.
        ServiceController<Service2Live> c = Robolectric.buildService(Service2Live.class).create().bind();
        assertTrue(c.get().keepAwake);
        c.unbind();
        assertFalse(c.get().keepAwake);
    }
}
