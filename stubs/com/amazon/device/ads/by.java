// Stand-in for the ad SDK's listener on its ads: loaded, failed, expanded, collapsed and
// dismissed. Each does nothing unless overridden.
package com.amazon.device.ads;

public abstract class by {
    /** The ad loaded. */
    public void a(aa ad) {
    }

    /** The ad failed to load. */
    public void a(aa ad, ae error) {
    }

    /** The ad expanded. */
    public void a() {
    }

    /** The ad collapsed. */
    public void b() {
    }

    /** The user dismissed the ad. */
    public void c() {
    }
}
