// Stand-in for the ad SDK's listener on its ads: loaded, failed, expanded, collapsed and
// dismissed. Each does nothing unless overridden.
package com.amazon.device.ads;

public abstract class AdListener {
    /** The ad loaded. */
    public void onAdLoaded(Ad ad) {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    /** The ad expanded. */
    public void onAdExpanded() {
    }

    /** The ad collapsed. */
    public void onAdCollapsed() {
    }

    /** The user dismissed the ad. */
    public void onAdDismissed() {
    }
}
