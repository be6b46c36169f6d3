/*
 * Android service that keeps one push connection and relays its messages to bound clients.
 * onCreate builds the connection. onStartCommand sets the heartbeat interval by network type and
 * connects, leaves an open connection alone, or disconnects when there is no network. Each
 * incoming message is wrapped in a Bundle under "data" and broadcast to every registered callback.
 * Clients binding with this class's name as action get a binder to send bytes and to register
 * callbacks, and onDestroy closes the connection and ends the process.
 */
package cn.bmob.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteCallbackList;
import android.util.Log;

import util.HeartbeatConfig;

import cn.bmob.push.core.PushBinder;
import cn.bmob.push.core.PushCallback;
import cn.bmob.push.core.PushConnection;
import cn.bmob.push.core.PushListener;
import cn.bmob.push.core.PushMessage;

import network.NetworkState;

public class PushService extends Service {

	/**
	 * 客户端接口回调的列表
	 */
	final RemoteCallbackList<PushCallback> callbacks = new RemoteCallbackList<>();

	/**
	 * 推送连接
	 */
	protected static PushConnection connection = null;

	/**
	 * 接受推送消息
	 */
	private PushListener listener = new PushListener() {

		@Override
		public void onEvent(PushMessage message) {
			byte[] data = message.data;
			Bundle token = new Bundle();
			token.putByteArray("data", data);
			// 集合进行循环遍历
			int n = callbacks.beginBroadcast();
			// An exception from one callback is printed, and the loop goes on to the rest.
			for (int i = n - 1; i >= 0; i--) {
				try {
					PushCallback item = callbacks.getBroadcastItem(i);
					item.onMessage(token);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Must pair with beginBroadcast, since a new broadcast cannot begin while one is still
			// open.
			callbacks.finishBroadcast();
		}
	};

	/**
	 * 提供给客户端的接口
	 */
	private PushBinder binder = new PushBinder() {

		@Override
		public int send(Bundle token) {
			byte[] data = token.getByteArray("data");
			// A Bundle without a "data" byte array sends nothing and returns 0.
			if (data != null) {
				PushMessage request = new PushMessage(data);
				return connection.send(request);
			} else {
				return 0;
			}
		}

		@Override
		public void registerCallback(Bundle token, PushCallback callback) {
			if (callback != null) {
				boolean isRegistered = callbacks.register(callback);
				Log.v("PushService", "registerCallback isRegistered "
						+ isRegistered);
			}
		}

		@Override
		public void unregisterCallback(Bundle token, PushCallback callback) {
			if (callback != null) {
				boolean isUnregistered = callbacks.unregister(callback);
				Log.v("PushService", "registerCallback isUnregistered "
						+ isUnregistered);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Only an intent whose action equals this class's fully qualified name gets the binder;
		// any other bind gets null.
		return PushService.class.getName().equals(intent.getAction()) ? binder : null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		connection.disconnect();
		callbacks.kill();
		Process.killProcess(Process.myPid());
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The field is static, so every instance in the process shares it, and each onCreate
		// replaces it.
		connection = new PushConnection(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system passes a null intent when it restarts a sticky service; then only the pid and
		// tid are logged.
		if (intent == null) {
			Log.v("PushService", "handleCommand() pid:" + Process.myPid()
					+ " tid:" + Process.myTid());
		} else if (connection.isConnected()) {
			Log.d("PushService", "Is connected");
		} else if (NetworkState.isNetworkAvailable(getApplicationContext())) {
			String net = intent.getStringExtra("net");
			// Wifi, named by the "net" extra or detected, gives 600, and mobile gives 300; with
			// neither, the interval keeps its old value. Example: net "mobile" on a wifi device
			// still gives 600.
			if ("wifi".equals(net) || NetworkState.isWifi(getApplicationContext())) {
				HeartbeatConfig.interval = 600;
			} else if ("mobile".equals(net) || NetworkState.isMobile(getApplicationContext())) {
				HeartbeatConfig.interval = 300;
			}

			connection.connect(listener);
		} else {
			// With no network, any open connection is dropped.
			connection.disconnect();
		}

		return super.onStartCommand(intent, flags, startId);
	}

}
