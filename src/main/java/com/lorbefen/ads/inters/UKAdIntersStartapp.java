/*
 * Wraps a StartApp interstitial. The constructor initializes the SDK with the configured ids and
 * creates one StartAppAd bound to the context. Each load passes its own listener to loadAd, which
 * sets the loaded flag on success and only logs on failure; loadAndShow also shows the ad and runs
 * the caller's runnable. onResume and onPause are forwarded to the ad.
 */
package com.lorbefen.ads.inters;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.lorbefen.ads.UKScreenAdInfo;

public class UKAdIntersStartapp extends UKAdInters {
	
	public final static String TAG = UKAdIntersStartapp.class.getSimpleName();
	
	private final StartAppAd mStartAppInters;

	public UKAdIntersStartapp(final UKScreenAdInfo.IntersInfo info, Context context) {
		super(info, context);        

        StartAppSDK.init(context, info.network.pubId, info.network.adId, true);
        
		mStartAppInters = new StartAppAd(context);
	}

	@Override
	public void show() {
		mStartAppInters.showAd();
	}

	@Override
	public void showOnExit() {
		// Delegates to the SDK's back-press handling instead of calling showAd.
		mStartAppInters.onBackPressed();
	}

	@Override
	public void onResume() {
		mStartAppInters.onResume();		
	}

	@Override
	public void onPause() {
		mStartAppInters.onPause();
	}
	
	@Override
	public void onDestroy() {}
	
	@Override
	public void loadAndShow(final Runnable runnable) {
		mIsLoaded = false;
		mStartAppInters.loadAd(new AdEventListener() {
				@Override
	            public void onReceiveAd(Ad ad) {	                           
	                mIsLoaded = true;
					show();
					runnable.run();
					Log.d(TAG, "onReceiveAd()");
	            }

	            @Override
	            public void onFailedToReceiveAd(Ad ad) {
	            	// On failure the flag stays false and the runnable passed to loadAndShow is
	            	// never run.
	            	Log.w(TAG, "onFailedToReceiveAd()");
	            }
		});
	}
	
	@Override
	public void load() {
		mIsLoaded = false;
		mStartAppInters.loadAd(new AdEventListener() {
				@Override
	            public void onReceiveAd(Ad ad) {	                           
	                mIsLoaded = true;
					Log.d(TAG, "onReceiveAd()");
	            }

	            @Override
	            public void onFailedToReceiveAd(Ad ad) {
	            	Log.w(TAG, "onFailedToReceiveAd()");
	            }
		});
	}
}
