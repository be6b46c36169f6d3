/*
 * Feeds named MRAID commands with string parameters through MraidCommandFactory and executes them
 * against an MraidBridge whose display controller records each call as a list of its method name
 * and arguments. The tests read those recordings to check how each command parses its parameters
 * and which defaults it falls back to, and check that unknown names give no command at all.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MraidCommandTest {
    /**
     * JUnit makes a new test object per test, so each test starts with a fresh bridge and an empty
     * call record.
     */
    private final MraidBridge bridge = new MraidBridge();
    private final Controller controller = bridge.getDisplayController();

    /**
     * Arguments alternate key then value, so an odd count reads past the end and throws; execute
     * assumes the factory found a command for name.
     */
    static void run(MraidBridge bridge, String name, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        MraidCommandFactory.createCommand(name, params, bridge).execute();
    }

    private List<Object> call(int i) {
        return controller.calls.get(i);
    }

    @Test
    public void closeAndUseCustomClose() {
        // close ignores its url parameter, and only the exact lowercase "true" turns custom close
        // on: "TRUE" and a missing value both record false.
        run(bridge, "close", "url", "ignored");
        run(bridge, "usecustomclose", "shouldUseCustomClose", "true");
        run(bridge, "usecustomclose", "shouldUseCustomClose", "TRUE");
        run(bridge, "usecustomclose");
        assertEquals(Arrays.asList(Arrays.asList("close"), Arrays.asList("useCustomClose", true),
                Arrays.asList("useCustomClose", false), Arrays.asList("useCustomClose", false)), controller.calls);
    }

    @Test
    public void expandTakesGivenOrDefaultSize() {
        controller.defaultWidth = 320;
        controller.defaultHeight = 480;
        // Width and height fall back to the controller's defaults whenever missing, not a number
        // or not positive: no w gives 320, h "tall" gives 480, w 0 and h -5 give 320 and 480;
        // lockOrientation "yes" counts as false.
        run(bridge, "expand", "url", "http://ad/big", "w", "300", "h", "250",
                "shouldUseCustomClose", "true", "lockOrientation", "true");
        run(bridge, "expand", "h", "250");
        run(bridge, "expand", "w", "300", "h", "tall");
        run(bridge, "expand", "w", "0", "h", "-5", "lockOrientation", "yes");
        assertEquals(Arrays.asList("expand", "http://ad/big", 300, 250, true, true), call(0));
        assertEquals(Arrays.asList("expand", null, 320, 250, false, false), call(1));
        assertEquals(Arrays.asList("expand", null, 300, 480, false, false), call(2));
        assertEquals(Arrays.asList("expand", null, 320, 480, false, false), call(3));
    }

    @Test
    public void openGoesToTheUrlHandler() {
        run(bridge, "open", "url", "http://ad/landing");
        run(bridge, "open");
        // A missing url is still passed on, as null, and opening never touches the controller.
        assertEquals(Arrays.asList("http://ad/landing", null), bridge.getUrlHandler().opened);
        assertTrue(controller.calls.isEmpty());
    }

    @Test
    public void playVideoParsesPositionAndProperties() {
        // Only the first four numbers of position are used, so the trailing 99 is dropped; unset
        // flags such as autoPlay and doLoop default to false and stopStyle to null.
        run(bridge, "playVideo", "url", "http://ad/v.mp4", "position", "10,20,300,200,99",
                "audioMuted", "true", "controls", "true", "startStyle", "fullscreen");
        Controller.Dimensions d = (Controller.Dimensions) call(0).get(2);
        Controller.PlayerProperties p = (Controller.PlayerProperties) call(0).get(3);
        assertEquals("http://ad/v.mp4", call(0).get(1));
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(d.x, d.y, d.width, d.height));
        assertEquals(Arrays.asList(true, false, true, false, "fullscreen", null),
                Arrays.asList(p.audioMuted, p.autoPlay, p.showControl, p.doLoop, p.startStyle, p.stopStyle));
        // A bad x, fewer than four numbers or no position give no rectangle; a bad later item is -1.
        run(bridge, "playVideo", "position", "x,20,300,200");
        run(bridge, "playVideo", "position", "10,20,300");
        run(bridge, "playVideo");
        run(bridge, "playVideo", "position", "10,y,300,200");
        for (int i = 1; i <= 3; i++) {
            assertNull(call(i).get(2));
        }
        assertEquals(-1, ((Controller.Dimensions) call(4).get(2)).y);
    }

    @Test
    public void unknownNamesGiveNull() {
        // Names match case-sensitively, so the camel-case spelling of usecustomclose is unknown,
        // as are resize and a null name.
        assertNull(MraidCommandFactory.createCommand("useCustomClose", new HashMap<>(), bridge));
        assertNull(MraidCommandFactory.createCommand("resize", new HashMap<>(), bridge));
        assertNull(MraidCommandFactory.createCommand(null, new HashMap<>(), bridge));
    }
}
