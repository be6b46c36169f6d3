package io.presage.utils;

import android.util.Log;

/** Writes to the Android log: the first part is the tag, the others are joined by spaces. */
public final class Logger {
    private Logger() {
    }

    public static void debug(String... parts) {
        Log.d(parts[0], message(parts));
    }

    public static void info(String... parts) {
        Log.i(parts[0], message(parts));
    }

    private static String message(String[] parts) {
        StringBuilder message = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            if (i > 1) {
                message.append(' ');
            }
            message.append(parts[i]);
        }
        return message.toString();
    }
}
