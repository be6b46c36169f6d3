// Stand-in for the ad SDK's request: an endpoint, a JSON body, a base URL (a setting; null gives the
// SDK's host) and the callback that gets its answer.
package com.chartboost.sdk.request;

import com.chartboost.sdk.error.SdkError;

import org.json.JSONException;
import org.json.JSONObject;

class Request {
	interface Callback {
		void onSuccess(JSONObject body, Request request, ServerResponse response);

		void onFailure(Request request, SdkError error, ServerResponse response);
	}

	final String endpoint;
	final JSONObject body = new JSONObject();
	String baseUrl;
	boolean successful = true;
	Callback callback;

	Request(String endpoint) {
		this.endpoint = endpoint;
	}

	String getEndpoint() {
		return endpoint;
	}

	String getUrlPath() {
		return endpoint;
	}

	void applyState(JSONObject state) {
		try {
			body.put("state", state);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Nothing to add to the body here. */
	void prepare() {
	}

	/** Nothing to seal here. */
	void finish() {
	}
}
