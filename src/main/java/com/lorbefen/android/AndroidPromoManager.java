package com.lorbefen.android;

import com.lorbefen.promo.PromoManager;

/**
 * Reads the promo info from android.<package name>.json, like the ad info.
 */
public class AndroidPromoManager extends PromoManager {
	
	@Override
	protected final void configure() {
		// Same name as the ad info manager's; appContext must already be set by earlyInit().
		promoInfoFileName = "android." + AndroidAppBase.appContext.getPackageName() + ".json";
	}
}
