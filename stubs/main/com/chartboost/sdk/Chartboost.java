/*
 * Stand-in for Chartboost's SDK (ad services are not rebuilt): caching an interstitial answers the
 * delegate on the main looper once startWithAppId has given an app id; showing a cached one
 * records its location in shown, and with auto caching on it is cached again.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Chartboost {
    /** The locations of the interstitials shown, in order. */
    public static final List<String> shown = new ArrayList<String>();

    private static final Set<String> cached = new HashSet<String>();
    private static String appId;
    private static boolean autoCache;
    private static ChartboostDelegate delegate;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
        Chartboost.autoCache = autoCache;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheInterstitial(final String location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    return;
                }
                cached.add(location);
                if (delegate != null) {
                    delegate.didCacheInterstitial(location);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    /**
     * A location not cached is ignored here, while Chartboost's own showInterstitial fetches it
     * first and then shows it.
     */
    public static void showInterstitial(String location) {
        if (cached.remove(location)) {
            shown.add(location);
            Log.i("Chartboost", "shown " + location);
            if (autoCache) {
                cacheInterstitial(location);
            }
        }
    }
}
