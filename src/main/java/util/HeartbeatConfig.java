package util;

/**
 * Seconds between heartbeats on the push connection, set by PushService from the network type.
 */
public final class HeartbeatConfig {
	public static int interval;
}
