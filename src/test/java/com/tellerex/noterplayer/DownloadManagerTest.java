/*
 * Robolectric tests of UpdateCList, the course download manager, against the data StubServer
 * serves from Fixture.data. Each test serves course C001 (and C002 when asked), opens C001's link
 * in wusjpmain, waits for it to start UpdateCList, empties the stored maincos folder, and then
 * builds the list activity. download and startDownload press the Download button and its
 * confirmation. The assertions compare stored files by MD5 with each course's files.properties
 * catalog and search commits.log for committed tokens.
 */
package com.tellerex.noterplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.CourseMaker;
import stubserver.StubServer;

/** The download manager (UpdateCList) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void checkedCoursesAreDownloadedVerifiedCommittedAndStored() throws Exception {
        UpdateCList list = openList(Fixture.course(), true);
        assertEquals(2, list.courses.size());
        assertTrue((Boolean) CourseListAdapter.checkedStates.get(0));
        assertTrue(list.messageView.getText().toString().startsWith("1 Selected"));
        // The course list is the second child of the activity's root layout; position 1 is C002.
        ListView rows = (ListView) ((ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue((Boolean) CourseListAdapter.checkedStates.get(1));

        download(list);

        assertEquals("Course download Done!", Shadows.shadowOf(list.downloadDialog).getMessage().toString());
        for (String cid : new String[] { "C001", "C002" }) {
            for (String rel : catalog(cid).stringPropertyNames()) {
                File f = stored(rel);
                assertEquals(rel, catalog(cid).getProperty(rel), CourseMaker.md5(f));
            }
            // A commit line holds a tab, the token, a tab and the status.
            assertTrue(cid, commits().contains("\t" + CourseMaker.token("alice", last(cid)) + "\tY"));
        }
    }

    @Test
    public void stopDuringADownloadEndsWithTheUserBreakMessage() throws Exception {
        CourseMaker.Entry big = new CourseMaker.Entry(); // long enough to be stopped on the way
        big.title = "Big";
        big.script = new String[] { "100 pg 0" };
        big.video = new byte[32 << 20];
        UpdateCList list = openList(Fixture.course().entry(big), false);
        startDownload(list);
        ShadowLooper.idleMainLooper(); // the download starts
        // While the download runs, the dialog's positive button is Stop.
        list.downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Stop
        Fixture.waitFor(() -> !list.downloading && !list.commitThread.isAlive());
        assertEquals(list.getString(R.string.user_break), Shadows.shadowOf(list.downloadDialog).getMessage().toString());
    }

    @Test
    public void fileWithWrongMd5IsRefusedAndStopsTheDownload() throws Exception {
        UpdateCList list = openList(Fixture.course(), true);
        String first = catalog("C001").stringPropertyNames().stream().sorted().findFirst().get();
        Files.write(new File(Fixture.data, "dl/" + first).toPath(), "tampered".getBytes(StandardCharsets.UTF_8));

        download(list);

        String msg = Shadows.shadowOf(list.downloadDialog).getMessage().toString();
        assertTrue(msg, msg.startsWith("Course download Break...(0x02) crc fail"));
        assertFalse(commits().contains(CourseMaker.token("alice", first)));
        for (String rel : catalog("C001").stringPropertyNames()) {
            if (!rel.equals(first)) assertFalse(rel, stored(rel).exists());
        }
    }

    @Test
    public void alreadyValidFilesAreNotFetchedAgainButCommitted() throws Exception {
        UpdateCList list = openList(Fixture.course(), false);
        storeCopies("C001");
        for (String rel : catalog("C001").stringPropertyNames()) {
            // fetched again, a file would now fail its MD5
            Files.write(new File(Fixture.data, "dl/" + rel).toPath(), "not this one".getBytes(StandardCharsets.UTF_8));
        }

        download(list);

        assertEquals("Course download Done!", Shadows.shadowOf(list.downloadDialog).getMessage().toString());
        for (String rel : catalog("C001").stringPropertyNames()) {
            assertEquals(catalog("C001").getProperty(rel), CourseMaker.md5(stored(rel)));
        }
        assertTrue(commits().contains("\t" + CourseMaker.token("alice", last("C001")) + "\tY"));
    }

    @Test
    public void stopBeforeTheStoredFilesAreCheckedKeepsThem() throws Exception {
        UpdateCList list = openList(Fixture.course(), false);
        storeCopies("C001");
        ArrayList<Runnable> held = new ArrayList<>();
        startDownload(list);
        // Set after startDownload, so work submitted from now on is held instead of run;
        // held.get(0) is then the download task's work.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ShadowLooper.idleMainLooper(); // the download task is made; its work waits
        list.downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Stop
        ShadowLooper.idleMainLooper();

        held.get(0).run(); // the check of the stored files meets the Stop

        for (String rel : catalog("C001").stringPropertyNames()) {
            assertEquals(rel, catalog("C001").getProperty(rel), CourseMaker.md5(stored(rel)));
        }
    }

    @Test
    public void recycledRowShowsThePictureOfItsNewCourse() throws Exception {
        serve(Fixture.course(), false);
        wusjpmain.downloadUrl = StubServer.DOWNLOAD_URL; // serves dl/C001.png, 96 wide
        DeviceUtil.ensureImagesDir();
        // C002's picture is stored ahead of time in the images folder, so its row needs no fetch.
        Files.write(new File(DeviceUtil.getStoragePath(), "C002.png").toPath(), CourseMaker.png(8, 8, 0xff0000, 0));
        ArrayList<FileEntry> rows = new ArrayList<>();
        rows.add(new FileEntry("C001", "First", 0, 0, "C001.png"));
        rows.add(new FileEntry("C002", "Second", 0, 0, "C002.png"));
        CourseListAdapter adapter = new CourseListAdapter(RuntimeEnvironment.getApplication(), rows);
        ArrayList<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);

        View row = adapter.getView(0, null, null); // C001.png is fetched
        adapter.getView(1, row, null); // the row is scrolled on to C002, stored
        // The C001 fetch finishes only now, after the row has been rebound.
        held.get(0).run();
        ShadowLooper.idleMainLooper();

        ImageView icon = row.findViewById(R.id.img);
        assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void refusedCommitStopsTheNextFile() throws Exception {
        UpdateCList list = openList(Fixture.course().set("commit_status", "N"), false);

        download(list);

        String msg = Shadows.shadowOf(list.downloadDialog).getMessage().toString();
        assertTrue(msg, msg.startsWith("Course download Break..."));
        assertEquals("Commit error2:commit refused for C001", list.messageView.getText().toString());
        // file 3's commit waits for the worker, which has had file 1's answer by then: file 4 is never fetched
        assertTrue(stored("C001/L01/cap_e1.smi.tellerex").exists());
        assertFalse(stored("C001/L01/cap_e2.ssz.tellerex").exists());
    }

    @Test
    public void removeDeletesExactlyTheCheckedCoursesFiles() throws Exception {
        UpdateCList list = openList(Fixture.course(), true);
        storeCopies("C001");
        storeCopies("C002");

        Shadows.shadowOf(list).clickMenuItem(Menu.FIRST);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3);
        Fixture.waitFor(() -> !list.loadingDialog.isShowing());

        assertEquals("Course files removed.", ShadowToast.getTextOfLatestToast());
        for (String rel : catalog("C001").stringPropertyNames()) assertFalse(rel, stored(rel).exists());
        for (String rel : catalog("C002").stringPropertyNames()) assertTrue(rel, stored(rel).exists());
    }

    @Test
    public void coursePathLeavingMaincosIsRefused() throws Exception {
        UpdateCList list = openList(Fixture.course(), true);
        File evil = new File(Fixture.storage, "tellerex_data/evil.tellerex");
        Files.write(new File(Fixture.data, "evil.tellerex").toPath(), "evil".getBytes(StandardCharsets.UTF_8));
        CourseMaker.catalog(Fixture.data, "C001", "../evil.tellerex", CourseMaker.md5(new File(Fixture.data, "evil.tellerex")));

        download(list);

        String msg = Shadows.shadowOf(list.downloadDialog).getMessage().toString();
        assertTrue(msg, msg.startsWith("Course download Break...(0x04) invalid course path"));
        assertFalse(evil.exists());
    }

    @Test
    public void refusedCourseListShowsTheServersMessage() throws Exception {
        serve(Fixture.course(), false);
        CourseMaker.device(Fixture.data, "*", null);
        UpdateCList list = start();

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .matches("\\(parseLoginD\\)device .* is not registered"));
        assertEquals(0, list.courses.size());
    }

    /** Course C001 (and C002) of alice; C001's link opened, UpdateCList started as the app starts it for a course update. */
    private static UpdateCList openList(CourseMaker first, boolean withSecond) throws Exception {
        serve(first, withSecond);
        return start();
    }

    private static void serve(CourseMaker first, boolean withSecond) throws Exception {
        // C001 is always served with course_alert "Y", and start then waits for wusjpmain to open
        // UpdateCList for it.
        Fixture.serve(first.set("course_alert", "Y"));
        if (withSecond) second().make(Fixture.data, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatFs reports 1 << 20 (1,048,576) blocks total, free and available for the storage
        // path.
        ShadowStatFs.registerStats(DeviceUtil.getStoragePath(), 1 << 20, 1 << 20, 1 << 20);
    }

    /** The course files are then removed from the storage, so that the app must download them. */
    private static UpdateCList start() throws Exception {
        wusjpmain main = Fixture.open(CourseMaker.link("C001", "alice"));
        Intent[] next = new Intent[1];
        // waitFor repeats until Fixture.started returns the UpdateCList intent; the one-element
        // array lets the lambda hand that intent out.
        Fixture.waitFor(() -> (next[0] = Fixture.started(main, UpdateCList.class)) != null);
        assertEquals("C001", next[0].getStringExtra("getCourse"));
        File maincos = new File(Fixture.storage, "tellerex_data/maincos");
        // Reverse order deletes files before their folders, because File.delete fails on a folder
        // that is not empty.
        Files.walk(maincos.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        maincos.mkdirs();
        UpdateCList list = Robolectric.buildActivity(UpdateCList.class, next[0]).setup().get();
        idle(1);
        // The loading dialog closes once the course list has been answered, so the list is filled
        // from here on.
        Fixture.waitFor(() -> !list.loadingDialog.isShowing());
        return list;
    }

    /** Download button, then the confirmation; returns once the download and its commits have ended. */
    private static void download(UpdateCList list) {
        startDownload(list);
        // Both conditions are needed, because commits run on their own thread and can outlast the
        // downloading flag.
        Fixture.waitFor(() -> !list.downloading && !list.commitThread.isAlive());
    }

    /** Download button, then the confirmation's button (pressed, not yet handled). */
    private static void startDownload(UpdateCList list) {
        list.findViewById(R.id.downloadBtn).performClick();
        idle(1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the text makes sure the latest alert is the confirmation and not some other
        // dialog.
        assertEquals("Keep this screen open while the courses download.", Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void idle(int seconds) {
        // Each step moves the paused main looper's clock one second, running the posts that fall
        // due within it.
        for (int i = 0; i < seconds; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static CourseMaker second() {
        // C002 has lesson L01 for the same user and a single entry, "Only", with the script "100
        // pg 0".
        return new CourseMaker("C002", "L01", "alice").name("Second").entry("Only", 2f, 0, new String[] { "100 pg 0" }, null);
    }

    private static Properties catalog(String cid) throws Exception {
        Properties p = new Properties();
        // The catalog maps each file's path relative to maincos to its MD5.
        try (java.io.InputStream in = new java.io.FileInputStream(new File(Fixture.data, "courses/" + cid + "/files.properties"))) {
            p.load(in);
        }
        return p;
    }

    /** The served files of the course, stored as the app stores them. */
    private static void storeCopies(String cid) throws Exception {
        for (String rel : catalog(cid).stringPropertyNames()) {
            stored(rel).getParentFile().mkdirs();
            Files.copy(new File(Fixture.data, "dl/" + rel).toPath(), stored(rel).toPath());
        }
    }

    private static File stored(String rel) {
        return new File(Fixture.storage, "tellerex_data/maincos/" + rel);
    }

    /** The course's last file in plan E's order, whose commit completes the course. */
    private static String last(String cid) throws Exception {
        // The TreeSet sorts the paths, so the last one is the greatest in String order.
        return new java.util.TreeSet<String>(catalog(cid).stringPropertyNames()).last();
    }

    private static String commits() throws Exception {
        File log = new File(Fixture.data, "commits.log");
        // Without a log no commit has happened yet, so the empty text is returned and every
        // contains check fails.
        return log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }
}
