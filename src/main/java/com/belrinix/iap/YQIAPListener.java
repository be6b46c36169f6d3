/*
 * Receives a purchase's outcome as one integer code, on success or failure.
 */
package com.belrinix.iap;

public interface YQIAPListener {

	public abstract void onPurchaseFailure(int i);

	public abstract void onPurchaseSuccess(int i);

}
