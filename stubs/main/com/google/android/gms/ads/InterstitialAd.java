/*
 * Stand-in for Google Mobile Ads' interstitial (ad services are not rebuilt): it loads by answering
 * its listener on the main looper, loaded when it has an ad unit id, and shows a loaded ad by
 * recording its ad unit id in shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class InterstitialAd {
    /** The ad unit ids of the interstitials shown, in order. */
    public static final List<String> shown = new ArrayList<String>();

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = adUnitId != null && !adUnitId.isEmpty();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    /**
     * Only records the id here; Google's interstitial opens a full-screen ad.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            shown.add(adUnitId);
            Log.i("InterstitialAd", "shown " + adUnitId);
        }
    }
}
