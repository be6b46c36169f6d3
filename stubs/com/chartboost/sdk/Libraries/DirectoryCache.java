// Stand-in for the ad SDK's directory cache: one directory on disk under ROOT (java.io.tmpdir, the
// app's cache directory on Android; internal and external caches both lie there), whose files it
// deletes one at a time or all at once.
package com.chartboost.sdk.Libraries;

import java.io.File;

public final class DirectoryCache {
	public static final File ROOT = new File(System.getProperty("java.io.tmpdir"), "chartboost");
	public final File directory;

	public DirectoryCache(String name, boolean internal) {
		directory = new File(ROOT, name);
		directory.mkdirs();
	}

	public void delete(File file) {
		if (file != null) {
			file.delete();
		}
	}

	public void clear() {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
