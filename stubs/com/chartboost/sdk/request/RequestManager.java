// Stand-in for the ad SDK's request manager: a request queue served by one thread, answers handed
// to the main thread, and the persisted files of the requests that wait for an answer.
package com.chartboost.sdk.request;

import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.DirectoryCache;
import com.chartboost.sdk.error.SdkError;
import com.chartboost.sdk.tracking.TrackingManager;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

class RequestManager {
	final Handler handler = new Handler(Looper.getMainLooper());
	final BlockingQueue<ApiRequest> requestQueue = new LinkedBlockingQueue<>();
	TrackingManager trackingManager;
	final Map<Request, File> trackFiles = Collections.synchronizedMap(new HashMap<>());
	final Map<Request, File> requestFiles = Collections.synchronizedMap(new HashMap<>());
	final DirectoryCache fileCache = new DirectoryCache("CBRequestManager", true);

	RequestManager() {
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						requestQueue.take().perform();
					}
				} catch (InterruptedException e) {
					// the queue stops
				}
			}
		}, "CBRequestQueue");
		worker.setDaemon(true);
		worker.start();
	}

	/** Sends a request whose persisted copy is the given file (a track upload's or another's). */
	void send(Request request, File file) {
		(request.getEndpoint().equals("/api/track") ? trackFiles : requestFiles).put(request, file);
		new RequestSender<>(this, request).run();
	}

	/** Called once the last pending track upload has been answered. */
	void onTrackRequestsDone() {
	}

	/** Called after each other request's callbacks, on success or failure. */
	void onRequestFinished(Request request, ServerResponse response, SdkError error, boolean success) {
	}
}
