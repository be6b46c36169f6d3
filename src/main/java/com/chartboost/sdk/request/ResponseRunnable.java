/*
 * Delivers one request's outcome on the manager's handler thread. It updates the manager's records
 * of stored request and tracking files, and it calls the request's callback.
 */
package com.chartboost.sdk.request;

import org.json.JSONObject;

import com.chartboost.sdk.Libraries.JsonUtil;
import com.chartboost.sdk.Libraries.SdkLog;
import com.chartboost.sdk.error.SdkError;
import com.chartboost.sdk.tracking.TrackingManager;

final class ResponseRunnable implements Runnable {
	final RequestSender sender;
	final boolean success;
	final JSONObject body;
	final ServerResponse response;
	final SdkError error;

	ResponseRunnable(RequestSender sender, boolean success, JSONObject body, ServerResponse response, SdkError error) {
		this.sender = sender;
		this.success = success;
		this.body = body;
		this.response = response;
		this.error = error;
	}

	@Override
	public final void run() {
		Request request = sender.request;
		if (request != null) {
			// Tracking uploads bypass callbacks and onRequestFinished. Their file is deleted only
			// on success, and the trackFiles entry is dropped either way. onTrackRequestsDone
			// fires once the last pending track request has finished.
			if (request.getEndpoint().equals("/api/track")) {
				if (sender.manager.trackingManager == null) {
					sender.manager.trackingManager = TrackingManager.getInstance();
				}
				if (success) {
					sender.manager.trackingManager.getFileCache().delete(sender.manager.trackFiles.get(request));
					SdkLog.log("CBRequestManager", "### Removing track events sent to server...");
				}
				sender.manager.trackFiles.remove(request);
				if (sender.manager.trackFiles.isEmpty()) {
					sender.manager.onTrackRequestsDone();
					return;
				}
				return;
			}
			if (success) {
				// A success without a parsed body makes no onSuccess call.
				if (request.callback != null && body != null) {
					request.callback.onSuccess(JsonUtil.wrap(body), request, response);
				}
				sender.manager.fileCache.delete(sender.manager.requestFiles.get(request));
				sender.manager.requestFiles.remove(request);
			} else {
				// On failure the request's stored file and its requestFiles entry are both kept.
				request.successful = false;
				if (request.callback != null) {
					request.callback.onFailure(request, error, response);
				}
			}
			sender.manager.onRequestFinished(request, response, error, success);
		}
	}
}
