/*
 * Wraps the Chartboost SDK's static interstitial API for the "Default" location. The SDK holds one
 * delegate at a time, so each load or loadAndShow call replaces the previous one. Whichever was
 * set last decides whether a finished cache only sets the loaded flag or also shows the ad.
 */
package com.lorbefen.ads.inters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.lorbefen.ads.UKScreenAdInfo;

public class UKAdIntersChartboost extends UKAdInters {
	
	public static final String TAG = UKAdIntersChartboost.class.getSimpleName();
	
	/**
	 * The context must be an Activity, because it is cast for every SDK call; pubId and adId are
	 * passed as the SDK's two app credentials.
	 */
	public UKAdIntersChartboost(final UKScreenAdInfo.IntersInfo info, Context context) {
		super(info, context);
		Chartboost.startWithAppId((Activity)context, info.network.pubId, info.network.adId);
		Chartboost.onCreate((Activity)context);
		Chartboost.setAutoCacheAds(true);
		Chartboost.onStart((Activity)context);

		Log.d(TAG, "UKAdIntersChartboost() created");
	}

	@Override
	public void show() {
		// Shows only an interstitial that is already cached; otherwise the call does nothing.
		if (Chartboost.hasInterstitial("Default")) {
			Chartboost.showInterstitial("Default");
		}
	}

	@Override
	public void showOnExit() {		
		show();
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
	
	@Override
	public void onDestroy() {
		Chartboost.onDestroy((Activity)mContext);
	}
	
	@Override
	public void loadAndShow(final Runnable runnable) {
		// load() sets its own delegate, so this one has to be set after that call, not before.
		load();
		
		Chartboost.setDelegate(new ChartboostDelegate() {
		    
			@Override
		    public void didCacheInterstitial(String location) {
		    	// Fires on the first cache to complete, including one from auto-caching; the
		    	// delegate is then cleared, so later caches neither show again nor set the flag.
		    	mIsLoaded = true;
				show();
				runnable.run();
				Log.d(TAG, "onReceiveAd()");
				super.didCacheInterstitial(location);
				// Prevent further call
				Chartboost.setDelegate(null);
		    };
		} );
		
		mIsLoaded = false;
	}
	
	@Override
	public void load() {
		mIsLoaded = false;
		Chartboost.setDelegate(new ChartboostDelegate() {
			@Override
			public void didCacheInterstitial(String location) {
				mIsLoaded = true;
				super.didCacheInterstitial(location);
			}
		});
		Chartboost.cacheInterstitial("Default");		
	}
}
