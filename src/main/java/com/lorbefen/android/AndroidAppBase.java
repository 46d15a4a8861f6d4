/*
 * Application subclass that, when the process starts, stores the application context in a static
 * field and has AppConfig compute the signing-key hash, so both are ready for later code.
 */
package com.lorbefen.android;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AndroidAppBase extends Application {

	private static String TAG = AndroidAppBase.class.getSimpleName();
	
	public static Context appContext = null;

	@Override
	public void onCreate() {
		super.onCreate();
		earlyInit();
	}

	protected boolean earlyInit() {
		Log.v(TAG, "early_init() - BEGIN");
		appContext = this.getApplicationContext();
		AppConfig.refresh(appContext);
		
		return true;
	}
}
