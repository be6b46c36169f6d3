package com.game.pub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.amazon.device.ads.AdBannerView;
import com.amazon.device.ads.AdInterstitial;
import com.belrinix.iap.StoreBilling;
import com.belrinix.iap.YQIAP;
import com.belrinix.iap.YQIAPListener;

import java.util.Map;

import game.GameScreen;

/**
 * The platform services on Android: a banner and interstitials of the ad SDK, purchases through
 * the store's billing, pages in the store or a share sheet, toasts, and the log for tracking and
 * errors. A failed ad is asked again after AD_DELAY (see BannerAdListener).
 */
public final class OverSeasIAP implements YQIAP
{
	/** The wait before a failed ad is asked again. */
	static final long AD_DELAY = 30000L;
	private static final String TAG = "YQIAPGoogle";

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	final StoreBilling billing = new StoreBilling();
	final AdBannerView amazonBanner;
	final AdInterstitial amazonInterstitial = new AdInterstitial();
	boolean bannerReady;
	int bannerHeight;
	private YQIAPListener listener;
	private String userId = "";
	private int bestScore = -1;

	private final Runnable loadBanner = new Runnable() {
		@Override
		public void run() {
			amazonBanner.loadAd();
		}
	};

	private final Runnable loadInterstitial = new Runnable() {
		@Override
		public void run() {
			amazonInterstitial.loadAd();
		}
	};

	public OverSeasIAP(final Activity activity) {
		this.activity = activity;
		amazonBanner = new AdBannerView(activity);
		final BannerAdListener adListener = new BannerAdListener(this);
		amazonBanner.setListener(adListener);
		amazonInterstitial.setListener(adListener);
	}

	/** Puts the banner at the bottom of the screen, hidden until it is ready, and asks for both ads. */
	@Override
	public void startSetup() {
		amazonBanner.setVisibility(View.GONE);
		activity.addContentView(amazonBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		amazonBanner.loadAd();
		amazonInterstitial.loadAd();
	}

	/** Asks for the next interstitial after a wait (one retry pending at a time). */
	void scheduleNextAd() {
		handler.removeCallbacks(loadInterstitial);
		handler.postDelayed(loadInterstitial, AD_DELAY);
	}

	/** Asks for a new interstitial at once: the one shown is used up. */
	void retryCurrentAd() {
		amazonInterstitial.loadAd();
	}

	/** The banner has no ad: it is asked again after a wait. */
	static void bannerLoadFailed(final OverSeasIAP iap) {
		iap.bannerReady = false;
		iap.handler.removeCallbacks(iap.loadBanner);
		iap.handler.postDelayed(iap.loadBanner, AD_DELAY);
	}

	/** The user closed an interstitial: the game's wait for the next one starts over. */
	static void adDismissedByUser(final OverSeasIAP iap) {
		GameScreen.idleFrames = 0;
	}

	@Override
	public void showInterstitial() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!amazonInterstitial.showAd()) {
					amazonInterstitial.loadAd();
				}
			}
		});
	}

	/** Shows the banner once it has an ad. */
	@Override
	public void showAd() {
		setBannerVisible(true);
	}

	@Override
	public void hideAd() {
		setBannerVisible(false);
	}

	private void setBannerVisible(final boolean visible) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				amazonBanner.setVisibility(visible && bannerReady ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void loadAd() {
		amazonBanner.loadAd();
	}

	@Override
	public void onGameStart() {
		hideAd();
	}

	@Override
	public void onCoverShown() {
		showAd();
	}

	@Override
	public void onLevelSelect() {
		showAd();
	}

	@Override
	public void setListener(final YQIAPListener listener) {
		this.listener = listener;
	}

	/** The store answers the purchase; its result goes to the listener. */
	@Override
	public void buy(final int itemIndex) {
		Log.i(TAG, "buy " + itemIndex);
		if (billing.purchase(itemIndex)) {
			listener.onPurchaseSuccess(itemIndex);
		} else {
			listener.onPurchaseFailure(itemIndex);
		}
	}

	@Override
	public void verifyReceipt(final String purchaseData) {
		Log.i(TAG, "receipt " + (billing.verifyReceipt(purchaseData) ? "verified" : "refused"));
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public void restorePurchases() {
		Log.i(TAG, "restore");
	}

	@Override
	public void queryInventory() {
	}

	@Override
	public void consume(final String itemName) {
	}

	@Override
	public void consumeAll() {
	}

	@Override
	public boolean supportsRemoveAds() {
		return false;
	}

	@Override
	public void showToast(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void trackEvent(final int event) {
		Log.i(TAG, "event " + eventNames[event]);
	}

	@Override
	public void reportEvent(final int actionMode, final Map<String, String> eventData) {
		Log.i(TAG, "event " + eventNames[actionMode] + " " + eventData);
	}

	@Override
	public void reportError(final int actionMode, final String errorMsg, final Throwable error) {
		Log.e(TAG, eventNames[actionMode] + " " + errorMsg, error);
	}

	/** This game's page in the store. */
	private void openStorePage() {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			reportError(27, "no store", e);
		}
	}

	/** The share sheet, with a link to this game's page in the store. */
	private void share() {
		final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(send, null));
	}

	@Override
	public void rateApp() {
		openStorePage();
	}

	@Override
	public void openInstallPage() {
		openStorePage();
	}

	@Override
	public void openTeethOffer() {
		openStorePage();
	}

	@Override
	public void openBonusOffer() {
		openStorePage();
	}

	@Override
	public void openPromoPage() {
		openStorePage();
	}

	@Override
	public void openEventPage() {
		openStorePage();
	}

	@Override
	public void openLink(final int link) {
		openStorePage();
	}

	@Override
	public void openSharePage() {
		share();
	}

	@Override
	public void inviteFriends() {
		share();
	}

	@Override
	public void shareOnFacebook() {
		share();
	}

	@Override
	public void shareOnTwitter() {
		share();
	}

	@Override
	public void setUserId(final String userId) {
		this.userId = userId;
	}

	/** The ranking is this player's best score. */
	@Override
	public void setScore(final int score) {
		bestScore = Math.max(bestScore, score);
	}

	@Override
	public int getScore() {
		return Math.max(bestScore, 0);
	}

	/** The ranking's row count. */
	@Override
	public int getCoins() {
		return bestScore < 0 ? 0 : 1;
	}

	@Override
	public int[] getLevelScores() {
		return bestScore < 0 ? new int[0] : new int[] { bestScore };
	}

	/** The ranking's row names. */
	@Override
	public String[] getEventNames() {
		return bestScore < 0 ? new String[0] : new String[] { userId.isEmpty() ? "You" : userId };
	}

	@Override
	public void refresh() {
	}

	@Override
	public void showLeaderboard() {
	}

	@Override
	public void showAchievements() {
	}

	@Override
	public void showDialog(final int i) {
		Log.i(TAG, "dialog " + i);
	}

	@Override
	public void submitStars(final int stars) {
		Log.i(TAG, "stars " + stars);
	}

	@Override
	public boolean isCameraAvailable() {
		return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	@Override
	public int getCredits() {
		return 0;
	}

	@Override
	public void setCoins(final int i) {
	}

	@Override
	public void setLives(final int i) {
	}

	@Override
	public int getLives() {
		return 0;
	}

	@Override
	public void clearData() {
	}

	@Override
	public boolean isSoundOn() {
		return true;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void playMusic() {
	}

	@Override
	public void stopMusic() {
	}

	@Override
	public void openCamera() {
	}

	@Override
	public void closeCamera() {
	}
}
