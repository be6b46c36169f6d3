/*
 * Base for commands that arrive over the MRAID bridge: each subclass holds the parsed string
 * parameters and the bridge, reads typed values through the getters here, and acts in execute. The
 * getters never throw on bad input and return fixed fallback values instead.
 */
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.Map;

abstract class MraidCommand {
    protected Map<String /* key */, String /* value */> params;
    protected MraidBridge bridge;

    MraidCommand(Map<String, String> p_params, MraidBridge p_bridge) {
        params = p_params;
        bridge = p_bridge;
    }

    abstract void execute();

    protected final int getInt(String key) {
        String value = params.get(key);
        // -1 marks a missing or non-numeric value, so a caller cannot tell it apart from a literal
        // -1.
        int intValue = -1;

        if (value != null) {
            try {
                intValue = Integer.parseInt(value, 10);
            } catch (NumberFormatException e) {

            }
        }
        return intValue;
    }

    protected final String getString(String key) {
        return params.get(key);
    }

    protected final boolean getBoolean(String key) {
        String value = params.get(key);
        // Only the exact lowercase string true counts, so TRUE, 1 or a missing key all give false.
        return "true".equals(value);
    }

    protected final Integer[] getIntArray(String key) {
        String str = params.get(key);

        Integer[] intArray;

        if (str == null) {
            intArray = null;
        } else {

            // parseInt does not trim, so "1, 2" gives [1, -1]; each bad item becomes -1 in place
            // rather than being skipped, which keeps positions aligned.
            String[] values = str.split(",");

            ArrayList<Integer> intArrayList = new ArrayList<Integer>();

            for (String value : values) {
                int intValue = -1;
                try {
                    intValue = Integer.parseInt(value, 10);
                } catch (NumberFormatException e) {

                }
                intArrayList.add(intValue);
            }

            intArray = intArrayList.toArray(new Integer[intArrayList.size()]);
        }

        return intArray;
    }

}
