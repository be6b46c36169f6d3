// Stand-in for the ad SDK's NetworkError: no answer from the server (connection or timeout).
package com.chartboost.sdk.request;

class NetworkError extends RequestError {
	NetworkError(String message, ServerResponse response) {
		super(message, response);
	}
}
