/*
 * Forwards a log message from the ad content to AdLogger under the MRAIDLog tag, at the level the
 * request asks for.
 */
package com.amazon.device.ads;

import java.util.Map;

final class LogCommand extends MraidCommand {
    LogCommand(Map<String, String> p_params, MraidBridge p_bridge) {
        super(p_params, p_bridge);
    }

    @Override
    final void execute() {
        int level = getInt("level");
        String log = getString("log");

        // A missing or non-numeric level parses to -1, so such messages are dropped, as are null
        // or empty ones.
        if (level == -1 || log == null || log.length() == 0) {
            return;
        }

        switch (level) {
            case 2:
                AdLogger.verbose("MRAIDLog", log);
                break;
            case 3:
                AdLogger.debug("MRAIDLog", log);
                break;
            case 5:
                AdLogger.warn("MRAIDLog", log);
                break;
            case 6:
                AdLogger.error("MRAIDLog", log);
                break;
            // Any other level, such as 4, is logged at info.
            default:
                AdLogger.info("MRAIDLog", log);
                break;
        }
    }
}
