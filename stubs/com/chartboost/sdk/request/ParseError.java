// Stand-in for the ad SDK's ParseError: an answer whose body is not JSON.
package com.chartboost.sdk.request;

class ParseError extends RequestError {
	ParseError(String message, ServerResponse response) {
		super(message, response);
	}
}
