package com.chartboost.sdk.request;

import com.chartboost.sdk.error.ArcAttack;
import com.chartboost.sdk.error.ErrorType;

final class ResponseListener implements ErrorListener {
	Positions request;
	final RequestSender sender;

	private ResponseListener(RequestSender sender) {
		this.sender = sender;
	}

	ResponseListener(RequestSender sender, byte marker) {
		this(sender);
	}

	@Override
	public final void onError(RequestError error) {
		ArcAttack failure = new ArcAttack(ErrorType.MISCELLANEOUS, error.getMessage());
		// A 200 status reported as an error still counts as success. It carries no body, so no
		// success callback runs.
		if (error != null && error.response != null && error.response.statusCode == 200) {
			RequestSender requestSender = sender;
			ServerResponse response = error.response;
			Positions pendingRequest = request;
			requestSender.postResponse(true, null, null, response);
		} else {
			RequestSender requestSender = sender;
			ServerResponse response = error.response;
			Positions pendingRequest = request;
			requestSender.postResponse(false, failure, null, response);
		}
	}
}
