/*
 * Callback interface with three notifications: ad loaded, ad failed to load, ad opened.
 */
package com.lorbefen.ads;

public interface UKAdListener {
	void onAdLoaded();
	void onAdFailedToLoad();
	void onAdOpened();
}
