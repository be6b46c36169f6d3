/*
 * Lazily creates one shared ConfigProvider holding a ConfigSource; any later call returns that
 * instance and ignores its argument.
 */
package com.chartboost.sdk.request;

public final class ConfigProvider {

	private static ConfigProvider instance;

	private ConfigSource source;

	public static ConfigProvider getInstance(final ConfigSource source) {
		if (instance == null) {
			instance = new ConfigProvider(source);
		}
		return instance;
	}

	private ConfigProvider(final ConfigSource source) {
		this.source = source;
	}

}
