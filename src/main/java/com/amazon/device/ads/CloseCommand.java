/*
 * Handles the close command by calling close on the bridge's display controller, reading no
 * parameters.
 */
package com.amazon.device.ads;

import java.util.Map;

final class CloseCommand extends MraidCommand {
    CloseCommand(Map<String, String> p_params, MraidBridge p_bridge) {
        super(p_params, p_bridge);
    }

    @Override
    final void execute() {
        bridge.getDisplayController().close();
    }
}
