package com.belrinix.common;

import com.game.pub.GCanvas;

/**
 * Hooks run when a popup panel of the game closes.
 */
public final class PopupHooks {
	/** A closed panel gives the platform the chance to show an ad. */
	public static void onPopupClosed() {
		GCanvas.iap.showInterstitial();
	}
}
