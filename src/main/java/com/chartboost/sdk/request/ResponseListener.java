/*
 * Turns a failed network call into a response posted through its RequestSender.
 */
package com.chartboost.sdk.request;

import com.chartboost.sdk.error.ErrorType;
import com.chartboost.sdk.error.SdkError;

final class ResponseListener implements ErrorListener {
	Request request;
	final RequestSender sender;

	private ResponseListener(RequestSender sender) {
		this.sender = sender;
	}

	/**
	 * The byte argument is ignored and only selects this constructor.
	 */
	ResponseListener(RequestSender sender, byte marker) {
		this(sender);
	}

	@Override
	public final void onError(RequestError error) {
		SdkError failure = new SdkError(ErrorType.MISCELLANEOUS, error.getMessage());
		// A 200 status that arrives as an error is reported as success with no body, so
		// ResponseRunnable skips onSuccess but still deletes the stored request file.
		if (error != null && error.response != null && error.response.statusCode == 200) {
			sender.postResponse(true, null, null, error.response);
		} else {
			sender.postResponse(false, failure, null, error.response);
		}
	}
}
