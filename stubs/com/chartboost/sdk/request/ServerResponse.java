// Stand-in for the ad SDK's server response: the HTTP status and the body.
package com.chartboost.sdk.request;

class ServerResponse {
	final int statusCode;
	final byte[] data;

	ServerResponse(int statusCode, byte[] data) {
		this.statusCode = statusCode;
		this.data = data;
	}
}
