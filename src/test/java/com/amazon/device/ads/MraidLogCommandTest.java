/*
 * Runs the MRAID log command through MraidCommandTest.run and reads back what Android's log shadow
 * captured under the MRAIDLog tag, as priority and message.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MraidLogCommandTest {
    @Test
    public void logsAtTheGivenLevelElseInfo() {
        MraidBridge bridge = new MraidBridge();
        for (String level : new String[] {"2", "3", "4", "5", "6", "7", "loud"}) {
            // Levels 2 to 6 are kept as the log priority; 7 is logged at 4, and the non-numeric
            // "loud" logs nothing.
            MraidCommandTest.run(bridge, "log", "level", level, "log", "at " + level);
        }
        // An empty or missing message is not logged at all, whatever the level.
        MraidCommandTest.run(bridge, "log", "level", "6", "log", "");
        MraidCommandTest.run(bridge, "log", "level", "6");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MRAIDLog")) {
            logged.add(item.type + " " + item.msg);
        }
        assertEquals(Arrays.asList("2 at 2", "3 at 3", "4 at 4", "5 at 5", "6 at 6", "4 at 7"), logged);
    }
}
