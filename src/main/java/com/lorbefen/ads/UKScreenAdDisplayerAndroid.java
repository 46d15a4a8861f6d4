/*
 * Ties ad display to one screen's activity lifecycle. The constructor hands the screen's settings
 * to UKAdInfoManager as its default, and later every refresh reads whatever info the manager holds
 * for this screen name. onStart asks for ad info again, rebuilds the three interstitial slots
 * (start, on-demand, exit) and the banner, shows the start interstitial and preloads the other
 * two. A banner or slot is rebuilt only when the manager returns a different info object than the
 * one it was built from. One last-show time and one minimum gap are shared by all slots and gate
 * on-demand showing.
 */
package com.lorbefen.ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.lorbefen.ads.banner.UKAdBanner;
import com.lorbefen.ads.banner.UKAdBannerGoogle;
import com.lorbefen.ads.banner.UKAdBannerStartapp;
import com.lorbefen.ads.inters.UKAdInters;
import com.lorbefen.ads.inters.UKAdIntersChartboost;
import com.lorbefen.ads.inters.UKAdIntersGoogle;
import com.lorbefen.ads.inters.UKAdIntersStartapp;

import java.util.HashMap;
import java.util.Map;

public class UKScreenAdDisplayerAndroid {
    private static final String TAG = UKScreenAdDisplayerAndroid.class.getSimpleName();
    private final Activity activity;
    private final String screenName;
    private final ViewGroup mAdBannerContainer;
    /**
     * Enable all Ad
     * Default is true
     */
    protected static boolean mIsEnable = true;

    /**
     * Time of the last interstitial show in ms. It stays 0 until the first show, so the first
     * on-demand check passes unless the gap is huge.
     */
    private long mAdIntersLastShowMillis;
    /**
     * Minimum gap between interstitial shows in ms, taken from intersDist seconds. It stays 0,
     * meaning no gap, while the manager has no info for the screen.
     */
    private long mAdIntersShowDistanceMillis;

    private UKAdBanner mAdBanner;
    /**
     * Keyed by the IntersInfo type constants. A removed slot keeps its key with a null value, so
     * every lookup must check for null.
     */
    private Map<Integer, UKAdInters> mAdIntersMap = new HashMap<Integer, UKAdInters>();


    public UKScreenAdDisplayerAndroid(Activity activity, UKScreenAdInfo info, ViewGroup adContainer) {
        this.activity = activity;
        // The screen name is the key for every later getScreenAdInfo lookup.
        this.screenName = info.mScreenName;
        this.mAdBannerContainer = adContainer;
        UKAdInfoManager.getInstance().setDefaultAdInfoIfNotExisted(info);
    }

    public void setAdsEnable(boolean isEnable) {
        // mIsEnable is static, so this changes every displayer instance. Only the banner is
        // refreshed here. Interstitial slots are rebuilt on the next onStart, and the show methods
        // check the flag directly.
        mIsEnable = isEnable;
        refreshAdBanner();
    }

    public void onCreate() {
    }

    public void onStart() {

        // Request AdInfo Again
        UKAdInfoManager.getInstance().requestAdInfoFromServerAsync();

        // The server's settings may have no info for the screen, which then shows no ads.
        if (getScreenAdInfo() != null) {
            // Seconds to milliseconds, e.g. intersDist 30 gives 30000.
            mAdIntersShowDistanceMillis = getScreenAdInfo().intersDist * 1000;
        }

        Log.d(TAG, "onCreate() mAdIntersShowDistanceMillis=" + mAdIntersShowDistanceMillis);

        // Slots must be refreshed before the lookups below so they use the current info.
        refreshAdInters(UKScreenAdInfo.IntersInfo.ONSTART);
        refreshAdInters(UKScreenAdInfo.IntersInfo.ONDEMAND);
        refreshAdInters(UKScreenAdInfo.IntersInfo.ONEXIT);


        if (mAdIntersMap.get(UKScreenAdInfo.IntersInfo.ONSTART) != null) {
            mAdIntersMap.get(UKScreenAdInfo.IntersInfo.ONSTART).loadAndShow(new Runnable() {
                @Override
                public void run() {
                    // Stamping the show time makes showAdIntersOnDemand wait a full gap after the
                    // start interstitial.
                    mAdIntersLastShowMillis = System.currentTimeMillis();
                }
            });
        }
        if (mAdIntersMap.get(UKScreenAdInfo.IntersInfo.ONDEMAND) != null) {
            mAdIntersMap.get(UKScreenAdInfo.IntersInfo.ONDEMAND).load();
        }
        if (mAdIntersMap.get(UKScreenAdInfo.IntersInfo.ONEXIT) != null) {
            mAdIntersMap.get(UKScreenAdInfo.IntersInfo.ONEXIT).load();
        }

        refreshAdBanner();
        if (mAdBanner != null) {
            // Resuming here balances the pause done in onStop.
            mAdBanner.onResume();
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
        if (mAdBanner != null) {
            mAdBanner.onDestroy();
        }
        for (UKAdInters inters : mAdIntersMap.values()) {
            if (inters != null) {
                inters.onDestroy();
            }
        }
    }

    public void onStop() {
        if (mAdBanner != null) {
            mAdBanner.onPause();
        }
    }

    public void onPause() {
    }

    private UKScreenAdInfo getScreenAdInfo() {
        return UKAdInfoManager.getInstance().getScreenAdInfo(screenName);
    }

    /**************************************************************
     * Display Banner for each screen ( may be default from config or different by screen )
     *************************************************************/

    public void refreshAdBanner() {
        // When ads are disabled, the banner is destroyed and the container emptied.
        if (!mIsEnable) {
            removeAdBanner();
            return;
        }
        UKScreenAdInfo.BannerInfo info = null;

        UKScreenAdInfo ai = getScreenAdInfo();
        if (ai != null) {
            info = ai.bannerInfo;
        }

        if (info == null) {
            removeAdBanner();
            return;
        }

        if (mAdBanner != null) {
            // This compares references, not content. A fresh info object from the manager forces a
            // rebuild even if its fields are equal, while the same object keeps the current
            // banner.
            if (mAdBanner.getInfo() != info) {
                Log.d(TAG, "Banner info changed! Recreate now " + mAdBanner.getInfo() + " -> " + info);
                removeAdBanner();
                createAdBanner(info);
            } else {
                Log.d(TAG, "Banner info not changed!");
            }
        } else {
            Log.d(TAG, "Banner not created, create now");
            createAdBanner(info);
        }
    }

    private void removeAdBanner() {
        if (mAdBanner != null) {
            mAdBanner.onDestroy();
            mAdBanner = null;
        }
        if (mAdBannerContainer != null) {
            mAdBannerContainer.removeAllViews();
        }
    }

    private void createAdBanner(UKScreenAdInfo.BannerInfo info) {
        // With no container there is no banner. An unrecognised network name leaves mAdBanner
        // null, because both callers reach here with it null. Names are matched case-sensitively.
        if (mAdBannerContainer == null || info == null) {
            return;
        }

        if (info.network.name.compareTo(UKScreenAdInfo.NetworkInfo.GOOGLE) == 0) {
            mAdBanner = new UKAdBannerGoogle(info, activity, mAdBannerContainer);
        }
        else if (info.network.name.compareTo(UKScreenAdInfo.NetworkInfo.STARTAPP) == 0) {
            mAdBanner = new UKAdBannerStartapp(info, activity, mAdBannerContainer);
        }
    }

    public void showAdBanner() {
        // Posted to the UI thread so callers may be on any thread. The null check runs inside the
        // Runnable because the banner may be removed before it executes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBanner != null) {
                    mAdBanner.show();
                }
            }
        });
    }

    public void hideAdBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdBanner != null) {
                    mAdBanner.hide();
                }
            }
        });
    }


    /**************************************************************
     * Display Inters for each screen ( may be default from config or different by screen )
     *************************************************************/

    private boolean isOverAdIntersShowDistance() {
        long cur = System.currentTimeMillis();

        // Example: a gap of 30000, a last show at 1000 and now at 25000 gives 24000, which is
        // below 30000, so false.
        return (cur - mAdIntersLastShowMillis >= mAdIntersShowDistanceMillis);
    }

    /**
     * The activity is finished on every path. The exit ad is shown only when enabled and already
     * loaded; otherwise it finishes at once.
     */
    public void showAdIntersAndExit() {
        if (!mIsEnable) {
            activity.finish();
            return;
        }

        UKAdInters inters = mAdIntersMap.get(UKScreenAdInfo.IntersInfo.ONEXIT);

        if (inters == null || !inters.isLoaded()) {
            activity.finish();
            return;
        }

        inters.showOnExit();
        mAdIntersLastShowMillis = System.currentTimeMillis();
        activity.finish();
    }

    /**
     * If not loaded, this starts a load and shows nothing on this call. If loaded and the gap has
     * passed, it shows, stamps the time and loads again for the next request. If loaded within the
     * gap, it does nothing.
     */
    public void showAdIntersOnDemand() {
        if (!mIsEnable) {
            return;
        }
        UKAdInters inters = mAdIntersMap.get(UKScreenAdInfo.IntersInfo.ONDEMAND);
        if (inters != null) {
            if (!inters.isLoaded()) {
                inters.load();
            } else {
                if (isOverAdIntersShowDistance()) {
                    inters.show();
                    mAdIntersLastShowMillis = System.currentTimeMillis();
                    inters.load();
                }
            }
        }

    }


    private void refreshAdInters(int type) {
        UKAdInters inters = mAdIntersMap.get(type);

        if (!mIsEnable) {
            removeAdInters(type);
            return;
        }

        UKScreenAdInfo ai = getScreenAdInfo();

        UKScreenAdInfo.IntersInfo info = null;

        if (ai != null) {
            // Each slot refresh also resets the shared gap from the current info.
            mAdIntersShowDistanceMillis = ai.intersDist * 1000;
            info = ai.intersInfos.get(type);
        }

        if (info == null) {
            removeAdInters(type);
            return;
        }

        if (inters != null) {
            if (inters.getInfo() != info) {
                Log.d(TAG, "Inters info (" + type + ") changed! Recreate now");
                removeAdInters(type);
                createAdInters(type, info);
            } else {
                Log.d(TAG, "Inters info (" + type + ") not changed!");
            }
        } else {
            Log.d(TAG, "Inters info (" + type + ") not existed. Create now");
            createAdInters(type, info);
        }
    }

    private void removeAdInters(int type) {
        UKAdInters inters = mAdIntersMap.get(type);
        if (inters != null) {
            inters.onDestroy();
            // The key is kept with a null value instead of being removed.
            mAdIntersMap.put(type, null);
        }
    }

    /**
     * An unrecognised network name stores null, which leaves the slot empty. Names are matched
     * case-sensitively.
     */
    private void createAdInters(int type, UKScreenAdInfo.IntersInfo info) {
        if (info == null) {
            return;
        }
        UKAdInters newInters = null;

        if (info.network.name.compareTo(UKScreenAdInfo.NetworkInfo.GOOGLE) == 0) {
            Log.d(TAG, "createAdInters() type = " + type);
            newInters = new UKAdIntersGoogle(info, activity);
        }
        else if (info.network.name.compareTo(UKScreenAdInfo.NetworkInfo.STARTAPP) == 0) {
            Log.d(TAG, "createAdInters() type = " + type);
            newInters = new UKAdIntersStartapp(info, activity);
        }
        else if (info.network.name.compareTo(UKScreenAdInfo.NetworkInfo.CHARTBOOST) == 0) {
            Log.d(TAG, "createAdInters() type = " + type);
            newInters = new UKAdIntersChartboost(info, activity);
        }

        mAdIntersMap.put(type, newInters);
    }



}
