package cn.bmob.push.core;

/**
 * Told by the connection of each message that arrives from the push server.
 */
public interface PushListener {
	void onEvent(PushMessage message);
}
