/*
 * Passes the url parameter, which is null when absent, to the bridge's URL handler to be opened.
 */
package com.amazon.device.ads;

import java.util.Map;

final class OpenCommand extends MraidCommand {
    OpenCommand(Map<String, String> p_params, MraidBridge p_bridge) {
        super(p_params, p_bridge);
    }

    @Override
    final void execute() {
        String url = getString("url");
        bridge.getUrlHandler().open(url);
    }
}
