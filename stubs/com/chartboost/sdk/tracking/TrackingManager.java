// Stand-in for the ad SDK's tracking manager: the track events that wait for upload, one file each,
// are in its file cache.
package com.chartboost.sdk.tracking;

import com.chartboost.sdk.Libraries.DirectoryCache;

public final class TrackingManager {
	private static TrackingManager instance;
	private final DirectoryCache fileCache = new DirectoryCache("CBTrackingDirectory", false);

	public static synchronized TrackingManager getInstance() {
		if (instance == null) {
			instance = new TrackingManager();
		}
		return instance;
	}

	public DirectoryCache getFileCache() {
		return fileCache;
	}
}
