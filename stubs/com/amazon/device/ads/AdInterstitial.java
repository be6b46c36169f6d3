// Stand-in for the ad SDK's full-screen interstitial. There is no ad server here, so no ad is
// ever ready to show, and each load is answered "no fill" through its listener, on the main
// thread.
package com.amazon.device.ads;

public class AdInterstitial implements Ad {
    public AdListener listener;
    /** How many loads were asked. */
    public int loads;

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Asks the ad service for an ad; the answer goes to the listener. */
    public boolean loadAd() {
        loads++;
        AdError.noFill(listener, this);
        return true;
    }

    /** Shows the loaded ad; false when none is loaded. */
    public boolean showAd() {
        return false;
    }
}
