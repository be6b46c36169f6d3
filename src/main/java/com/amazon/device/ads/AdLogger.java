package com.amazon.device.ads;

import android.util.Log;

/**
 * The SDK's logger: each level goes to android.util.Log at the same priority.
 */
final class AdLogger {
    static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    static void info(String tag, String message) {
        Log.i(tag, message);
    }

    static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
