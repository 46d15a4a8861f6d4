/*
 * Stand-in for Chartboost's delegate (ad services are not rebuilt): the callback the stand-in
 * answers when an interstitial is cached.
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {
    }
}
