// Stand-in for the ad SDK's display controller (the ad view's close, expand, custom close and
// video player): it shows nothing and records each call with its values in `calls`.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records each call with its arguments in calls instead of showing anything, so a test reads that
 * list.
 */
class Controller {
    int defaultWidth;
    int defaultHeight;
    final List<List<Object>> calls = new ArrayList<>();

    void close() {
        calls.add(Arrays.asList("close"));
    }

    void expand(String url, int width, int height, boolean useCustomClose, boolean lockOrientation) {
        calls.add(Arrays.asList("expand", url, width, height, useCustomClose, lockOrientation));
    }

    void useCustomClose(boolean useCustomClose) {
        calls.add(Arrays.asList("useCustomClose", useCustomClose));
    }

    void playVideo(String url, Dimensions dimensions, PlayerProperties properties) {
        calls.add(Arrays.asList("playVideo", url, dimensions, properties));
    }

    static class Dimensions {
        int x;
        int y;
        int width;
        int height;
    }

    static class PlayerProperties {
        boolean audioMuted;
        boolean autoPlay;
        boolean showControl;
        boolean doLoop;
        String startStyle;
        String stopStyle;

        void setProperties(boolean audioMuted, boolean autoPlay, boolean showControl, boolean doLoop,
                String startStyle, String stopStyle) {
            this.audioMuted = audioMuted;
            this.autoPlay = autoPlay;
            this.showControl = showControl;
            this.doLoop = doLoop;
            this.startStyle = startStyle;
            this.stopStyle = stopStyle;
        }
    }
}
