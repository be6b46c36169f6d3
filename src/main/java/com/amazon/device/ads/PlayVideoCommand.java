/*
 * Builds a video rectangle and player properties from the request and hands them, with the url, to
 * the display controller's playVideo.
 */
package com.amazon.device.ads;

import java.util.Map;

final class PlayVideoCommand extends MraidCommand {
    PlayVideoCommand(Map<String, String> p_params, MraidBridge p_bridge) {
        super(p_params, p_bridge);
    }

    @Override
    final void execute() {
        final Controller.Dimensions videoRect;
        final String url;
        final Controller.PlayerProperties properties;
        final Integer[] rect = getIntArray("position");

        // Position is read as x,y,width,height, and only the first value is checked for -1. For
        // example, "10,20,300,200" gives x=10, y=20 and a 300 by 200 rectangle, while "abc,1,2,3"
        // or fewer than four values leave it null. Values past the fourth are ignored.
        if (rect != null && rect.length >= 4 && rect[0] != -1) {
            videoRect = new Controller.Dimensions();
            videoRect.x = rect[0];
            videoRect.y = rect[1];
            videoRect.width = rect[2];
            videoRect.height = rect[3];
        } else {
            videoRect = null;
        }

        url = getString("url");
        properties = new Controller.PlayerProperties();

        boolean audioMuted = getBoolean("audioMuted");
        boolean autoPlay = getBoolean("autoPlay");
        boolean controls = getBoolean("controls");
        boolean loop = getBoolean("loop");
        String startStyle = getString("startStyle");
        String stopStyle = getString("stopStyle");

        properties.setProperties(audioMuted, autoPlay, controls, loop, startStyle, stopStyle);
        bridge.getDisplayController().playVideo(url, videoRect, properties);
    }
}
