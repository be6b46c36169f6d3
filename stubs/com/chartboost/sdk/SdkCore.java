// Stand-in for the ad SDK's core: the session state that each request carries.
package com.chartboost.sdk;

import org.json.JSONObject;

public final class SdkCore {
	private static final SdkCore instance = new SdkCore();
	private final JSONObject state = new JSONObject();

	public static SdkCore getInstance() {
		return instance;
	}

	public JSONObject getState() {
		return state;
	}
}
