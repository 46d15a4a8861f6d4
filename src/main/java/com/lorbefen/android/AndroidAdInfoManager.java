/*
 * Names the ad settings file after the app's package, so package a.b.c gives android.a.b.c.json;
 * AndroidAppBase.appContext must already be set.
 */
package com.lorbefen.android;

import com.lorbefen.ads.UKAdInfoManager;

public class AndroidAdInfoManager extends UKAdInfoManager {
	
	@Override
	protected void setupServers() {
		adInfoFileName = "android." + AndroidAppBase.appContext.getPackageName() + ".json";
	}
}
