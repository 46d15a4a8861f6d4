package com.lorbefen.android;

import com.lorbefen.promo.PromoManager;

public class AndroidStore extends PromoManager {
	
	@Override
	protected final void configure() {
		// Same name as the ads bridge; appContext must already be set by earlyInit().
		appId = "android." + AndroidAppBase.appContext.getPackageName() + ".json";
	}
}
