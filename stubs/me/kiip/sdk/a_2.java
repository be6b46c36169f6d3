// Stand-in for the rewards SDK's entry point: it holds the client the app starts it with.
package me.kiip.sdk;

import me.lorlato.a.i.e_2;

public final class a_2 {
  /** The client set at start, or null before. */
  public static e_2 client;

  private a_2() {
  }

  /** Sets the client the SDK works with. */
  public static void a(e_2 client) {
    a_2.client = client;
  }
}
