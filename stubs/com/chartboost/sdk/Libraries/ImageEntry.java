// Stand-in for the ad SDK's image cache entry: an image that the cache keeps by name.
package com.chartboost.sdk.Libraries;

public final class ImageEntry {
}
