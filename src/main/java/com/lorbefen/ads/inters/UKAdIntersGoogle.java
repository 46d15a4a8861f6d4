/*
 * Wraps a Google Mobile Ads InterstitialAd created once per instance for the configured ad unit.
 * load and loadAndShow each install a fresh listener and request a new ad. Because the ad keeps
 * one listener, the latest call decides whether a successful load only sets the loaded flag or
 * also shows the ad and runs the callback.
 */
package com.lorbefen.ads.inters;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorbefen.ads.UKScreenAdInfo;

public class UKAdIntersGoogle extends UKAdInters {

	private static final boolean ADMOB_TESTING = false;
	
	public static final String TAG = UKAdIntersGoogle.class.getSimpleName();
	
	private InterstitialAd mGoogleInters;

	public UKAdIntersGoogle(final UKScreenAdInfo.IntersInfo info, Context context) {
		super(info, context);
		mGoogleInters = new InterstitialAd(context);
		mGoogleInters.setAdUnitId(info.network.adId);
	}

	@Override
	public void show() {
		// The loaded flag is not consulted; the SDK decides what happens if nothing is loaded yet.
		mGoogleInters.show();
	}

	@Override
	public void showOnExit() {
		mGoogleInters.show();	
	}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}
	
	@Override
	public void onDestroy() {}
	
	@Override
	public void loadAndShow(final Runnable runnable) {
		AdRequest adRequest = new AdRequest.Builder().build();
		
		mIsLoaded = false;
		
		mGoogleInters.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mIsLoaded = true;
				show();
				// The runnable runs only after a successful load, right after show is requested; a
				// failed load leaves the flag false and never runs it.
				runnable.run();
				Log.d(TAG, "onReceiveAd()");
			}
		});
		mGoogleInters.loadAd(adRequest);
	}
	
	@Override
	public void load() {
		AdRequest adRequest = new AdRequest.Builder().build();
		
		mIsLoaded = false;
		
		mGoogleInters.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				mIsLoaded = true;
				Log.d(TAG, "onReceiveAd()");
			}
		});
		mGoogleInters.loadAd(adRequest);
	}
}
