// Stand-in for the rewards SDK's client: made from the app's context, key and secret, it keeps
// them and asks no server (there is none here).
package me.lorlato.a.i;

import android.content.Context;

public final class e_2 {
    public final Context context;
    public final String appKey;
    public final String appSecret;

    private e_2(Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    /** A client for this app. */
    public static e_2 a(Context context, String appKey, String appSecret) {
        return new e_2(context.getApplicationContext(), appKey, appSecret);
    }
}
