/*
 * Stand-in for Google Mobile Ads' AdListener (ad services are not rebuilt): the callbacks the
 * stand-in ads answer.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
