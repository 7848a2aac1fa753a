package com.tellerex.noterplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void welcomeScreenShowsVersionAndStartButton() {
        wusjpmain.state = "init";
        wusjpmain main = Robolectric.buildActivity(wusjpmain.class).setup().get();

        assertEquals("Version 7.2",
                ((TextView) main.findViewById(R.id.wVersion)).getText().toString());
        Button start = (Button) main.findViewById(R.id.startBtn);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(start.isEnabled());
    }
}
