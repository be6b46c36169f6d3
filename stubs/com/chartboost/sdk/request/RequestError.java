// Stand-in for the ad SDK's request error: a message and the server's response, if one came.
package com.chartboost.sdk.request;

class RequestError extends Exception {
	final ServerResponse response;

	RequestError(String message, ServerResponse response) {
		super(message);
		this.response = response;
	}
}
