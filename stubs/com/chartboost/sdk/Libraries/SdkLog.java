// Stand-in for the ad SDK's log: to android.util.Log at debug level.
package com.chartboost.sdk.Libraries;

import android.util.Log;

public final class SdkLog {
	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
