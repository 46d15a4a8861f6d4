/*
 * Stand-in for StartApp's interstitial (ad services are not rebuilt): it loads by answering its
 * listener on the main looper, received once StartAppSDK.init has given an app id, and shows a
 * received ad, by showAd or on back press, by recording that app id in shown.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StartAppAd extends Ad {
    /** The app ids of the interstitials shown, in order. */
    public static final List<String> shown = new ArrayList<String>();

    private boolean received;

    public StartAppAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        received = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                received = StartAppSDK.appId != null && !StartAppSDK.appId.isEmpty();
                if (received) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean showAd() {
        if (!received) {
            return false;
        }
        received = false;
        shown.add(StartAppSDK.appId);
        Log.i("StartAppAd", "shown " + StartAppSDK.appId);
        return true;
    }

    public void onBackPressed() {
        showAd();
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
