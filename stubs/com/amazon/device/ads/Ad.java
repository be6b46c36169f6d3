// Stand-in for the ad SDK's ad: a banner or an interstitial, as its listener is told of it.
package com.amazon.device.ads;

public interface Ad {
}
