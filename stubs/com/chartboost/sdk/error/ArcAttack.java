// Stand-in for the ad SDK's error record: a kind and a message.
package com.chartboost.sdk.error;

public final class ArcAttack {
	public final ErrorType type;
	public final String message;

	public ArcAttack(ErrorType type, String message) {
		this.type = type;
		this.message = message;
	}
}
