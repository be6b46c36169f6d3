/*
 * Declares no methods; it is the type ConfigProvider keeps as its source.
 */
package com.chartboost.sdk.request;

public interface ConfigSource {
}
