/*
 * Declares a store of StoreEntry values looked up by string key.
 */
package com.chartboost.sdk.request;

public interface Store {

	void clear();

	StoreEntry get(String key);

	void put(String key, StoreEntry value);
}
