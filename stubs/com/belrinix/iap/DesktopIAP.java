/*
 * Answers the game's platform calls on the desktop by printing and recording them in calls instead
 * of reaching any store, ad or sharing service; purchases report success only after setPaid(true),
 * and no listener means no answer.
 */
package com.belrinix.iap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform services of the desktop start (billing, ads, pages, sharing,
 * scores, tracking). Nothing is sold: every purchase answers unpaid unless a test sets it paid.
 * What the game asks is printed and kept in {@link #calls}; the best score sent is the local
 * ranking's one row.
 */
public final class DesktopIAP implements YQIAP {
	/** Every request, such as "buy 2", "toast ..." or "event 5". */
	public final List<String> calls = new ArrayList<String>();
	private int bestScore = -1;
	private YQIAPListener listener;
	private boolean paid;
	private String userId = "";

	/** For a test only: later purchases answer paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	private void record(String call) {
		calls.add(call);
		System.out.println("DesktopIAP: " + call);
	}

	@Override
	public void buy(int itemIndex) {
		record("buy " + itemIndex);
		if (listener == null) {
			return;
		}
		if (paid) {
			listener.onPurchaseSuccess(itemIndex);
		} else {
			listener.onPurchaseFailure(itemIndex);
		}
	}

	@Override
	public void setListener(YQIAPListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isBusy() {
		return false;
	}

	@Override
	public void verifyReceipt(String purchaseData) {
		record("verify refused");
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** The ranking is this player's best score. */
	@Override
	public void setScore(int score) {
		record("score " + score);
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
	public void reportError(int actionMode, String errorMsg, Throwable error) {
		record("error " + actionMode + " " + errorMsg + " " + error);
	}

	@Override
	public void reportEvent(int actionMode, Map<String, String> eventData) {
		record("event " + eventNames[actionMode] + " " + eventData);
	}

	@Override
	public void trackEvent(int event) {
		record("track " + eventNames[event]);
	}

	@Override
	public void showToast(String text) {
		record("toast " + text);
	}

	@Override
	public void showInterstitial() {
		record("interstitial");
	}

	@Override
	public boolean supportsRemoveAds() {
		return false;
	}

	@Override
	public void submitStars(int stars) {
		record("stars " + stars);
	}

	@Override
	public void showDialog(int i) {
		record("dialog " + i);
	}

	@Override
	public void openLink(int link) {
		record("link " + link);
	}

	@Override
	public void openInstallPage() {
		record("page install");
	}

	@Override
	public void openTeethOffer() {
		record("page teeth offer");
	}

	@Override
	public void openBonusOffer() {
		record("page bonus offer");
	}

	@Override
	public void openSharePage() {
		record("page share");
	}

	@Override
	public void openPromoPage() {
		record("page promo");
	}

	@Override
	public void openEventPage() {
		record("page event");
	}

	@Override
	public void rateApp() {
		record("page rate");
	}

	@Override
	public void inviteFriends() {
		record("page invite");
	}

	@Override
	public void shareOnFacebook() {
		record("share facebook");
	}

	@Override
	public void shareOnTwitter() {
		record("share twitter");
	}

	@Override
	public void onGameStart() {
		record("game start");
	}

	@Override
	public void onCoverShown() {
		record("cover");
	}

	@Override
	public void onLevelSelect() {
		record("level select");
	}

	@Override
	public void refresh() {
		record("refresh");
	}

	@Override
	public void startSetup() {
	}

	@Override
	public void restorePurchases() {
		record("restore");
	}

	@Override
	public void queryInventory() {
	}

	@Override
	public void consume(String itemName) {
	}

	@Override
	public void consumeAll() {
	}

	@Override
	public void showLeaderboard() {
		record("leaderboard");
	}

	@Override
	public void showAchievements() {
	}

	@Override
	public int getCredits() {
		return 0;
	}

	@Override
	public void setCoins(int i) {
	}

	@Override
	public void setLives(int i) {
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
	public boolean isCameraAvailable() {
		return false;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void showAd() {
	}

	@Override
	public void hideAd() {
	}

	@Override
	public void loadAd() {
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
