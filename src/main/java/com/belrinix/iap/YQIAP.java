/*
 * Defines what the game asks of its host platform: purchases and consuming them, analytics events
 * and errors, leaderboards and sharing, ads, music, the camera, stored coins, score and lives, and
 * dialogs and pages. setListener takes the YQIAPListener that has the purchase success and failure
 * callbacks. Analytics events are named by their index into eventNames.
 */
package com.belrinix.iap;

import java.util.Map;

public interface YQIAP {
	/**
	 * Position in this array is the event code that trackEvent takes, so entries must keep their
	 * order and new names go at the end; otherwise existing codes would map to different names.
	 */
	public static final String[] eventNames = {
			"viewRank",
			"noAds",
			"PLAY",
			"GAME_DATA",
			"ConsumeFinished",
			"gplus",
			"facebook_like",
			"rate",
			"invite_for_teeth",
			"invite_for_relive",
			"playMusic",
			"intoCamera",
			"openGallery",
			"Err_saveBitmap",
			"Err_getPicData",
			"Err_showFailDialog",
			"Err_setCameraParam",
			"imgCameraIsNull",
			"10000_teeth",
			"3000_teeth",
			"1250_teeth",
			"500_teeth",
			"level3Mul",
			"Err_initSound",
			"Err_createFaceImage",
			"Err_saveBitmapFromGallery",
			"Err_loadFaceImage",
			"Err_OpenWeb",
			"Err_CameraOpen",
			"fb_share",
			"tweet_share",
			"LEVEL_MODE_DATA" };


	public void startSetup();

	public void restorePurchases();

	public void setUserId(String userId);

	public void queryInventory();

	public void refresh();

	public void consume(String itemName);

	/**
	 * Purchases are requested by an integer item index, while consume takes an item name.
	 */
	public void buy(int itemIndex);

	public void reportError(int actionMode, String errorMsg, Throwable error);

	public void reportEvent(int actionMode, Map<String, String> eventData);

	public boolean isBusy();

	public void consumeAll();

	public void setListener(YQIAPListener listener);

	public void showLeaderboard();

	public void showAchievements();

	public String[] getEventNames();

	public void shareOnFacebook();

	public void shareOnTwitter();

	public void rateApp();

	public void inviteFriends();

	public int getCredits();

	public void setCoins(int i);

	public void setScore(int i);

	public void setLives(int i);

	public int getCoins();

	public int getScore();

	public void showDialog(int i);

	public int[] getLevelScores();
	
	public void verifyReceipt(String purchaseData);

	public void clearData();
	
	public boolean isSoundOn();
	
	public boolean isCameraAvailable();
	
	public void pause();
	public void resume();
	
	public void showAd();
	public void hideAd();
	public void loadAd();

	public void playMusic();
	public void stopMusic();

	public void openCamera();
	public void closeCamera();

	public int getLives();

	/** Tracks the event named eventNames[event]. */
	public void trackEvent(int event);

	public void showToast(String text);

	public void showInterstitial();

	public boolean supportsRemoveAds();

	public void onGameStart();

	public void onCoverShown();

	public void onLevelSelect();

	public void submitStars(int stars);

	public void openTeethOffer();

	public void openBonusOffer();

	public void openSharePage();

	public void openPromoPage();

	public void openEventPage();

	public void openInstallPage();

	public void openLink(int link);
}
