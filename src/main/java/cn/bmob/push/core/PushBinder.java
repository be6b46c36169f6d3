package cn.bmob.push.core;

import android.os.Binder;
import android.os.Bundle;

/**
 * The interface that PushService hands to the clients that bind it.
 */
public abstract class PushBinder extends Binder {
	public abstract int send(Bundle token);

	public abstract void registerCallback(Bundle token, PushCallback callback);

	public abstract void unregisterCallback(Bundle token, PushCallback callback);
}
