// Stand-in for the ad SDK's banner view. There is no ad server here, so the view stays empty
// and each load is answered "no fill" through its listener, on the main thread.
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdBannerView extends FrameLayout implements Ad {
    public AdListener listener;
    /** How many loads were asked. */
    public int loads;

    public AdBannerView(Context context) {
        super(context);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Asks the ad service for an ad; the answer goes to the listener. */
    public boolean loadAd() {
        loads++;
        AdError.noFill(listener, this);
        return true;
    }

    /** Drops the ad: the view hides until the next one shows. */
    public void hide() {
        setVisibility(GONE);
    }
}
