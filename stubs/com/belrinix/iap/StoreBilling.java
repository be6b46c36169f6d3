package com.belrinix.iap;

/**
 * Stand-in for the app store's billing service on Android. Nothing is sold here: a purchase
 * answers unpaid, and no receipt is ever taken as verified.
 */
public final class StoreBilling {
	/** Buys the item; true when it was paid. */
	public boolean purchase(int item) {
		return false;
	}

	/** Checks a purchase's receipt with the store; there is none here, so it is refused. */
	public boolean verifyReceipt(String purchaseData) {
		return false;
	}
}
