/*
 * Base for interstitial ad wrappers: it holds the ad settings and an Android context, plus a
 * loaded flag that subclasses clear when a load starts and set from their ad network's load
 * callback.
 */
package com.lorbefen.ads.inters;

import android.content.Context;

import com.lorbefen.ads.UKScreenAdInfo;

// Interstitials
public abstract class UKAdInters {

	private final UKScreenAdInfo.IntersInfo mInfo;

	/**
	 * Written only by subclasses: false when a load starts, true once the network reports an ad
	 * ready.
	 */
	protected boolean mIsLoaded;
	protected final Context mContext;

	public UKAdInters(final UKScreenAdInfo.IntersInfo info, Context context) {
		mInfo = info;
		mContext = context;
	}

	public UKScreenAdInfo.IntersInfo getInfo() {
		return mInfo;
	}

	abstract public void load();
	abstract public void loadAndShow(Runnable run);
	abstract public void show();
	abstract public void showOnExit();

	abstract public void onResume();
	abstract public void onPause();
	abstract public void onDestroy();

	public boolean isLoaded() {
		return mIsLoaded;
	}
}
