// Stand-in for the ad SDK's store entry: a value that a Store keeps under a key.
package com.chartboost.sdk.request;

public class StoreEntry {
}
