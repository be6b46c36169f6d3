// Stand-in for the ad SDK's load error: a code and a message.
package com.amazon.device.ads;

public final class ae {
    /** The code of an answer without an ad. */
    public static final int NO_FILL = 1;
    private final int code;
    private final String message;

    public ae(int code, String message) {
        this.code = code;
        this.message = message;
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
