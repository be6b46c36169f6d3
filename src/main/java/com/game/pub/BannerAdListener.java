/*
 * Receives ad SDK callbacks and updates the shared OverSeasIAP instance. A loaded banner marks the
 * banner ready, records its height and zeroes GameScreen.idleFrames. A load failure is routed by
 * comparing the failing ad against the instance's interstitial and banner. A dismissal notifies
 * OverSeasIAP and then calls retryCurrentAd.
 */
package com.game.pub;

import android.util.Log;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.badlogic.gdx.Gdx;
import game.GameScreen;

final class BannerAdListener extends AdListener
{
    /**
     * Shared ad state that every callback reads or writes; its amazonBanner and amazonInterstitial
     * fields identify which ad an event belongs to.
     */
    final OverSeasIAP iap;
    
    BannerAdListener(OverSeasIAP iap) {
        super();
        this.iap = iap;
    }
    
    @Override
    public final void onAdLoaded(final Ad ad) {
        // Only the current banner object updates banner state; loads of any other ad are only
        // logged below.
        if (ad.equals(this.iap.amazonBanner)) {
            this.iap.bannerReady = true;
            this.iap.bannerHeight = this.iap.amazonBanner.getHeight();
            Gdx.app.error("YQIAPGoogle", "bannerH = " + this.iap.bannerHeight);
            GameScreen.idleFrames = 0;
        }
        Gdx.app.error("YQIAPGoogle", "Amazon : onAdLoaded success");
    }
    
    @Override
    public final void onAdFailedToLoad(final Ad ad, final AdError error) {
        Log.w("YQIAPGoogle", "Ad failed to load. Code: " + error.getCode() + ", Message: " + error.getMessage());
        Gdx.app.error("YQIAPGoogle", "Amazon : onAdFailedToLoad : " + error.getMessage());
        // A failed interstitial schedules the next ad. A failed banner has hide() called on it and is
        // then reported to OverSeasIAP.
        if (ad.equals(this.iap.amazonInterstitial)) {
            this.iap.scheduleNextAd();
        }
        else if (ad.equals(this.iap.amazonBanner)) {
            if (this.iap.amazonBanner != null) {
                this.iap.amazonBanner.hide();
            }
            OverSeasIAP.bannerLoadFailed(this.iap);
        }
    }
    
    @Override
    public final void onAdDismissed() {
        Log.i("YQIAPGoogle", "Ad has been dismissed by the user.");
        // The dismissal is reported first, and only then is the current ad retried.
        OverSeasIAP.adDismissedByUser(this.iap);
        this.iap.retryCurrentAd();
    }
    
    @Override
    public final void onAdExpanded() {
        Log.i("YQIAPGoogle", "Ad expanded.");
    }
    
    @Override
    public final void onAdCollapsed() {
        Log.i("YQIAPGoogle", "Ad collapsed.");
    }
}
