/*
 * Passes the shouldUseCustomClose flag to the display controller's useCustomClose; the flag is
 * true only for the exact string true and false otherwise.
 */
package com.amazon.device.ads;

import java.util.Map;

final class UseCustomCloseCommand extends MraidCommand {
    UseCustomCloseCommand(Map<String, String> p_params, MraidBridge p_bridge) {
        super(p_params, p_bridge);
    }

    @Override
    final void execute() {
        boolean shouldUseCustomClose = getBoolean("shouldUseCustomClose");
        bridge.getDisplayController().useCustomClose(shouldUseCustomClose);
    }
}
