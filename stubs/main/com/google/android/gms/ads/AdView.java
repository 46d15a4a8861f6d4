/*
 * Stand-in for Google Mobile Ads' banner view (ad services are not rebuilt): an empty view that
 * answers its listener on the main looper as the network would, loaded when it has an ad unit id,
 * until it is destroyed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener listener;
    /** Whether destroy was called. */
    public boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored in this stub, unlike Google's AdView, which lays the banner out at it.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adUnitId != null && !adUnitId.isEmpty()) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        listener = null;
        destroyed = true;
    }
}
