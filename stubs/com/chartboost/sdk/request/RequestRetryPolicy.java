// Stand-in for the ad SDK's retry policy: the timeout of one try, the number of retries and how much
// each retry lengthens the timeout.
package com.chartboost.sdk.request;

class RequestRetryPolicy {
	final int timeoutMs;
	final int maxRetries;
	final float backoffMultiplier;

	RequestRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
		this.timeoutMs = timeoutMs;
		this.maxRetries = maxRetries;
		this.backoffMultiplier = backoffMultiplier;
	}
}
