package cn.bmob.push.core;

/**
 * A message to or from the push server, carrying its payload.
 */
public class PushMessage {
	public final byte[] data;

	public PushMessage(byte[] data) {
		this.data = data;
	}
}
