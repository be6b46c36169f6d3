package cn.bmob.push.core;

import android.content.Context;

/**
 * Stand-in for the link to the Bmob push server, which cannot be had here. It keeps its
 * connected state and hands each message sent while connected back to its listener, as the
 * server's answer.
 */
public class PushConnection {
	private PushListener listener;

	public PushConnection(Context context) {
	}

	public boolean isConnected() {
		return listener != null;
	}

	public void connect(PushListener listener) {
		this.listener = listener;
	}

	public void disconnect() {
		listener = null;
	}

	/** Returns the number of bytes sent, 0 when not connected. */
	public int send(PushMessage message) {
		if (listener == null) {
			return 0;
		}
		listener.onEvent(new PushMessage(message.data));
		return message.data.length;
	}
}
