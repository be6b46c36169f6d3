// Stand-in for the ad SDK's load error: a code and a message.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public final class ae {
    /** The code of an answer without an ad. */
    public static final int NO_FILL = 1;
    private final int code;
    private final String message;

    public ae(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Answers an ad's load "no fill" through its listener, on the main thread: there is no ad server. */
    static void noFill(final by listener, final aa ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(ad, new ae(NO_FILL, "no ad server"));
            }
        });
    }

    /** The code. */
    public int a() {
        return code;
    }

    /** The message. */
    public String b() {
        return message;
    }
}
