/*
 * Runs one Request off the caller's thread: it applies the SDK's current state, prepares and
 * finishes the request, builds its URL, then queues an ApiRequest on the manager. Outcomes come
 * back through postResponse, which moves them onto the manager's handler.
 */
package com.chartboost.sdk.request;

import org.json.JSONObject;

import com.chartboost.sdk.SdkCore;
import com.chartboost.sdk.error.SdkError;

final class RequestSender<T> implements Runnable {

	final RequestManager manager;
	Request request;

	public RequestSender(RequestManager manager, Request request) {
		this.manager = manager;
		this.request = request;
	}

	// Hands the outcome of the request back to the manager's handler.
	void postResponse(boolean success, SdkError error, JSONObject body, ServerResponse response) {
		manager.handler.post(new ResponseRunnable(this, success, body, response, error));
	}

	@Override
	public final void run() {
		request.applyState(SdkCore.getInstance().getState());
		request.prepare();
		// A null baseUrl falls back to the fixed default host before the endpoint path is
		// appended.
		String url = (request.baseUrl == null ? "https://live.chartboost.com" : request.baseUrl) + request.getUrlPath();
		ResponseListener listener = new ResponseListener(this, (byte) 0);
		request.finish();
		ApiRequest apiRequest = new ApiRequest<>(this, url, listener, request);
		apiRequest.setRetryPolicy(new RequestRetryPolicy(30000, 0, 0.0f));
		listener.request = request;
		manager.requestQueue.add(apiRequest);
	}
}
