// Stand-in for the ad SDK's ServerError: an answer with an HTTP error status.
package com.chartboost.sdk.request;

class ServerError extends RequestError {
	ServerError(String message, ServerResponse response) {
		super(message, response);
	}
}
