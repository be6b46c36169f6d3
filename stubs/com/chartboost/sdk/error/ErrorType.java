// Stand-in for the ad SDK's error kinds.
package com.chartboost.sdk.error;

public enum ErrorType {
	MISCELLANEOUS
}
