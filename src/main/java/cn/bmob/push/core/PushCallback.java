package cn.bmob.push.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A client's callback, registered through {@link PushBinder}; gets each pushed message as a Bundle
 * whose "data" entry holds the payload.
 */
public interface PushCallback extends IInterface {
	void onMessage(Bundle data) throws RemoteException;
}
