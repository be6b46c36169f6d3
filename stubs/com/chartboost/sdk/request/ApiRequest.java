// Stand-in for the ad SDK's HTTP request (the unit of its request queue): POSTs the request's JSON
// body to the URL, retrying network errors as its policy says, and hands a JSON answer to the sender
// or an error to the listener.
package com.chartboost.sdk.request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

class ApiRequest<T> {
	private final RequestSender<T> sender;
	private final String url;
	private final ErrorListener listener;
	private final Request request;
	private RequestRetryPolicy retryPolicy = new RequestRetryPolicy(2500, 1, 1f);

	ApiRequest(RequestSender<T> sender, String url, ErrorListener listener, Request request) {
		this.sender = sender;
		this.url = url;
		this.listener = listener;
		this.request = request;
	}

	void setRetryPolicy(RequestRetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	/** Runs on the queue's thread. */
	void perform() {
		int timeout = retryPolicy.timeoutMs;
		for (int attempt = 0; ; attempt++) {
			ServerResponse response;
			try {
				response = post(timeout);
			} catch (IOException e) {
				if (attempt < retryPolicy.maxRetries) {
					timeout += (int) (timeout * retryPolicy.backoffMultiplier);
					continue;
				}
				listener.onError(new NetworkError(e.toString(), null));
				return;
			}
			if (response.statusCode / 100 != 2) {
				listener.onError(new ServerError("HTTP " + response.statusCode, response));
				return;
			}
			try {
				sender.postResponse(true, null, new JSONObject(new String(response.data, StandardCharsets.UTF_8)), response);
			} catch (JSONException e) {
				listener.onError(new ParseError(e.getMessage(), response));
			}
			return;
		}
	}

	private ServerResponse post(int timeout) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request.body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			return new ServerResponse(status, in == null ? new byte[0] : in.readAllBytes());
		} finally {
			connection.disconnect();
		}
	}
}
