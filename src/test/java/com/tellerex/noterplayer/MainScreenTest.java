package com.tellerex.noterplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.CourseMaker;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void welcomeScreenShowsVersionAndStartButton() {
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
        CourseInfo first = (CourseInfo) wusjpmain.mediaList.get(0);
        assertTrue(first.hasCaption);
        assertEquals("World", first.paths.get(1));
        assertEquals(8, first.events.size()); // six script events and two caption cues
        assertEquals(2, wusjpmain.pageList.size());
        assertEquals("load", wusjpmain.state);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().endsWith("WebDialog")) {
            next = Shadows.shadowOf(main).getNextStartedActivity();
        }
        assertEquals("alice", next.getStringExtra("uid"));
        assertEquals("C001", next.getStringExtra("cid"));
    }
}
