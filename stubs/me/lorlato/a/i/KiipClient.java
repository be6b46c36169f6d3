// Stand-in for the rewards SDK's client: made from the app's context, key and secret, it keeps
// the context and asks no server (there is none here).
package me.lorlato.a.i;

import android.content.Context;

public final class KiipClient {
  public final Context context;

  private KiipClient(Context context) {
    this.context = context;
  }

  /** A client for this app. */
  public static KiipClient create(Context context, String appKey, String appSecret) {
    return new KiipClient(context.getApplicationContext());
  }
}
