// Stand-in for the ad SDK's tracking server: it keeps each event it is sent, in order, as
// "name duration params".
package me.lorlato.internal.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TrackingServer {
  public static final List<String> events = new ArrayList<>();

  public static void send(String event, long start, long end, Map<String, String> params) {
    events.add(event + " " + (end - start) + " " + params);
  }
}
