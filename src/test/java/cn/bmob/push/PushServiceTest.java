/*
 * Drives PushService under Robolectric by building it with an intent whose "net" extra names a
 * network type, faking the active network through the ConnectivityManager shadow, and calling
 * onBind directly to get its PushBinder. The tests check the heartbeat interval written into
 * HeartbeatConfig, the connection shared by every service instance, delivery of sent bundles to
 * registered callbacks, and the teardown done by destroy. HeartbeatConfig.interval and
 * PushService.connection are static, so each assertion sees whatever the latest started service
 * left there.
 */
package cn.bmob.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import cn.bmob.push.core.PushBinder;
import cn.bmob.push.core.PushCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import util.HeartbeatConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceTest {
	static final String ACTION = "cn.bmob.push.PushService";

	/** Records each payload it gets; throws instead when told to. */
	static class Recorder extends Binder implements PushCallback {
		/**
		 * Keeps the byte array stored under "data" in each delivered bundle, in arrival order, so
		 * tests can count deliveries and compare payloads.
		 */
		final List<byte[]> got = new ArrayList<>();
		boolean fail;

		@Override
		public void onMessage(Bundle data) {
			// A failing recorder throws before recording, so its got list stays empty.
			if (fail) {
				throw new IllegalStateException("callback fails");
			}
			got.add(data.getByteArray("data"));
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/**
	 * A negative type clears the active network (null info), so the service sees no connection;
	 * any other value installs a connected NetworkInfo of that type.
	 */
	static void network(int type) {
		Context context = RuntimeEnvironment.getApplication();
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	static ServiceController<PushService> start(String net) {
		Intent intent = new Intent(ACTION).putExtra("net", net);
		// create then startCommand with flags 0 and start id 1 runs onStartCommand, where the
		// interval is set and the connection made.
		return Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
	}

	static PushBinder bind(ServiceController<PushService> service) {
		// onBind is called on the service object rather than through bindService; only an intent
		// carrying ACTION yields a binder.
		return (PushBinder) service.get().onBind(new Intent(ACTION));
	}

	static Bundle data(byte[] bytes) {
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", bytes);
		return bundle;
	}

	@Test
	public void startSetsHeartbeatAndConnectsOnlyWhileNetworkIsUp() {
		// The "net" extra decides the interval even against the active network: mobile is active,
		// yet "wifi" gives 600; "mobile" then gives 300, and with no extra the active wifi network
		// gives 600.
		network(ConnectivityManager.TYPE_MOBILE);
		start("wifi");
		assertEquals(600, HeartbeatConfig.interval);
		assertTrue(PushService.connection.isConnected());
		start("mobile");
		assertEquals(300, HeartbeatConfig.interval);
		network(ConnectivityManager.TYPE_WIFI);
		start(null);
		assertEquals(600, HeartbeatConfig.interval);

		// With no active network, "mobile" leaves the interval at the 600 set before, and the
		// shared connection stays down.
		network(-1);
		start("mobile");
		assertEquals(600, HeartbeatConfig.interval);
		assertFalse(PushService.connection.isConnected());
	}

	@Test
	public void boundWithTheActionSendsDataAndRegistersCallbacks() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		// The manifest must route this action to PushService inside the app's own package.
		assertEquals(PushService.class.getName(), context.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		network(ConnectivityManager.TYPE_WIFI);
		ServiceController<PushService> service = start("wifi");
		assertNull(service.get().onBind(new Intent("other")));
		PushBinder binder = bind(service);
		Recorder callback = new Recorder();

		binder.registerCallback(null, callback);
		// send returns the length of the "data" byte array, 0 when the bundle has none; three
		// bytes give 3 and exactly one delivery.
		assertEquals(0, binder.send(new Bundle()));
		assertEquals(3, binder.send(data(new byte[] {1, 2, 3})));
		assertEquals(1, callback.got.size());
		// After unregistering, a further send reaches nobody, so the count stays at 1.
		binder.unregisterCallback(null, callback);
		binder.send(data(new byte[] {4}));
		assertEquals(1, callback.got.size());
	}

	@Test
	public void messageReachesEveryCallbackWithItsPayload() {
		network(ConnectivityManager.TYPE_WIFI);
		PushBinder binder = bind(start("wifi"));
		// failing is registered between first and second, so second still getting the payload
		// shows one throwing callback does not stop delivery to those after it.
		Recorder failing = new Recorder(), first = new Recorder(), second = new Recorder();
		failing.fail = true;
		binder.registerCallback(null, first);
		binder.registerCallback(null, failing);
		binder.registerCallback(null, second);

		binder.send(data(new byte[] {7, 8}));
		assertArrayEquals(new byte[] {7, 8}, first.got.get(0));
		assertArrayEquals(new byte[] {7, 8}, second.got.get(0));
	}

	@Test
	public void destroyDisconnectsAndKillsTheCallbackList() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ServiceController<PushService> service = start("wifi");
		bind(service).registerCallback(null, new Recorder());

		service.destroy();
		assertFalse(PushService.connection.isConnected());
		// After destroy the callback list is empty and refuses new registrations, so a late binder
		// cannot attach.
		assertEquals(0, service.get().callbacks.getRegisteredCallbackCount());
		assertFalse(service.get().callbacks.register(new Recorder()));
		// Robolectric's process shadow records a kill of the current pid.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The process it kills is its own, apart from the game's.
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(context.getPackageName() + ":push", context.getPackageManager().getServiceInfo(new ComponentName(context, PushService.class), 0).processName);
	}
}
