/*
 * Keeps one process-wide image cache that pairs a disk directory named CBImagesDirectory with an
 * in-memory map of ImageEntry objects by key; clear empties both together.
 */
package com.chartboost.sdk.request;

import android.os.Handler;

import com.chartboost.sdk.Libraries.DirectoryCache;
import com.chartboost.sdk.Libraries.ImageEntry;

import java.util.HashMap;
import java.util.Map;

public final class ImageCache {
	private static volatile ImageCache instance = null;
	private static Handler handler = new Handler();
	private DirectoryCache imagesDirectory;
	private Map<String, ImageEntry> entries;

	/**
	 * The volatile field lets the unlocked first check see only a fully built instance, and the
	 * second check inside the lock stops two threads from each creating one.
	 */
	public static ImageCache getInstance() {
		if (instance == null) {
			synchronized (ImageCache.class) {
				if (instance == null) {
					instance = new ImageCache();
				}
			}
		}
		return instance;
	}

	private ImageCache() {
		imagesDirectory = new DirectoryCache("CBImagesDirectory", true);
		entries = new HashMap<>();
	}

	// ----------------------------------------------------------------------
	// Management
	// ----------------------------------------------------------------------

	public final void clear() {
		imagesDirectory.clear();
		entries.clear();
	}
}
