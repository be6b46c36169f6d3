// Stand-in for the rewards SDK's entry point: it holds the client the app starts it with.
package me.kiip.sdk;

import me.lorlato.a.i.KiipClient;

public final class Kiip {
  /** The client set at start, or null before. */
  public static KiipClient client;

  private Kiip() {
  }

  /** Sets the client the SDK works with. */
  public static void setClient(KiipClient client) {
    Kiip.client = client;
  }
}
