// Stand-in for the ad SDK's JSON helper: its wrapper of an answer's body is the JSONObject itself.
package com.chartboost.sdk.Libraries;

import org.json.JSONObject;

public final class JsonUtil {
	public static JSONObject wrap(JSONObject json) {
		return json;
	}
}
