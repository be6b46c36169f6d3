// Stand-in for the rewards SDK's client: made from the app's context, key and secret, it keeps
// the context and asks no server (there is none here).
package me.lorlato.a.i;

import android.content.Context;

public final class e_2 {
  public final Context context;

  private e_2(Context context) {
    this.context = context;
  }

  /** A client for this app. */
  public static e_2 a(Context context, String appKey, String appSecret) {
    return new e_2(context.getApplicationContext());
  }
}
