/*
 * Reads the expand parameters w, h, url, shouldUseCustomClose and lockOrientation and passes them
 * to the display controller's expand, using the controller's default size in place of any size not
 * given.
 */
package com.amazon.device.ads;

import java.util.Map;

final class ExpandCommand extends MraidCommand {
    ExpandCommand(Map<String, String> p_params, MraidBridge p_bridge) {
        super(p_params, p_bridge);
    }

    @Override
    final void execute() {
        int width = getInt("w");
        int height = getInt("h");
        String url = getString("url");
        boolean shouldUseCustomClose = getBoolean("shouldUseCustomClose");
        boolean lockOrientation = getBoolean("lockOrientation");

        final int actualWidth;
        final int actualHeight;

        // getInt returns -1 for a missing or non-numeric value, so zero, negative and unparseable
        // sizes all fall back; for example w="abc" gives -1 and uses defaultWidth.
        if (width > 0) {
            actualWidth = width;
        } else {
            actualWidth = bridge.getDisplayController().defaultWidth;
        }

        if (height > 0) {
            actualHeight = height;
        } else {
            actualHeight = bridge.getDisplayController().defaultHeight;
        }

        bridge.getDisplayController().expand(url, actualWidth, actualHeight, shouldUseCustomClose, lockOrientation);
    }
}
