/*
 * Maps command names to factories and creates a new command for each request. The map is filled
 * once in the static initializer; createCommand looks the name up and delegates to the matching
 * factory, or returns null when there is none.
 */
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

final class MraidCommandFactory {
    /**
     * Keys match exactly, case included: playVideo is mixed case while usecustomclose is all
     * lowercase, so a name in any other case finds no handler.
     */
    private static Map<String, CommandFactory> handlers = new HashMap<String, CommandFactory>();

    static {
        handlers.put("close", new CommandFactory() {
            @Override
            public final MraidCommand create(Map<String, String> params, MraidBridge bridge) {
                return new CloseCommand(params, bridge);
            }
        });
        handlers.put("expand", new CommandFactory() {
            @Override
            public final MraidCommand create(Map<String, String> params, MraidBridge bridge) {
                return new ExpandCommand(params, bridge);
            }
        });
        handlers.put("usecustomclose", new CommandFactory() {
            @Override
            public final MraidCommand create(Map<String, String> params, MraidBridge bridge) {
                return new UseCustomCloseCommand(params, bridge);
            }
        });
        handlers.put("open", new CommandFactory() {
            @Override
            public final MraidCommand create(Map<String, String> params, MraidBridge bridge) {
                return new OpenCommand(params, bridge);
            }
        });
        handlers.put("playVideo", new CommandFactory() {
            @Override
            public final MraidCommand create(Map<String, String> params, MraidBridge bridge) {
                return new PlayVideoCommand(params, bridge);
            }
        });
        handlers.put("log", new CommandFactory() {
            @Override
            public final MraidCommand create(Map<String, String> params, MraidBridge bridge) {
                return new LogCommand(params, bridge);
            }
        });
    }

    static MraidCommand createCommand(String commandName, Map<String, String> params,
            MraidBridge bridge) {
        // Each call builds a new command around the given params map and bridge, and nothing is
        // cached between calls.
        CommandFactory handler = handlers.get(commandName);
        if (handler != null) {
            return handler.create(params, bridge);
        }

        // An unknown name yields null, so callers must check the result before calling execute.
        return null;
    }
}
