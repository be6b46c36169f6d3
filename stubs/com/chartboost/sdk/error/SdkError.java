// Stand-in for the ad SDK's error record: a kind and a message.
package com.chartboost.sdk.error;

public final class SdkError {
	public final ErrorType type;
	public final String message;

	public SdkError(ErrorType type, String message) {
		this.type = type;
		this.message = message;
	}
}
