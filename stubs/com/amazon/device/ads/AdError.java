// Stand-in for the ad SDK's load error: a code and a message.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdError {
    /** The code of an answer without an ad. */
    public static final int NO_FILL = 1;
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Answers an ad's load "no fill" through its listener, on the main thread: there is no ad server. */
    static void noFill(final AdListener listener, final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ad, new AdError(NO_FILL, "no ad server"));
            }
        });
    }

    /** The code. */
    public int getCode() {
        return code;
    }

    /** The message. */
    public String getMessage() {
        return message;
    }
}
