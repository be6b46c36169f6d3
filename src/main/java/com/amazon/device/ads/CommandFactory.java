/*
 * Creates one command from parsed parameters and a bridge; MraidCommandFactory keeps one factory
 * per command name.
 */
package com.amazon.device.ads;

import java.util.Map;

interface CommandFactory {
    MraidCommand create(Map<String, String> params, MraidBridge bridge);
}
