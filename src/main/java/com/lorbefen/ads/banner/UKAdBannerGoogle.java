/*
 * Google Mobile Ads banner. The constructor builds an AdView with smart banner size and the
 * network adId, starts a load and adds the view to the container at once. Once an ad loads, the
 * container's minimum height is set to the view's height. hide uses GONE so the banner takes no
 * layout space, and lifecycle calls go to AdView resume, pause and destroy.
 */
package com.lorbefen.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorbefen.ads.UKScreenAdInfo;

public class UKAdBannerGoogle extends UKAdBanner {
    private static final String TAG = UKAdBannerGoogle.class.getSimpleName();
    private final AdView mGoogleBanner;
    private static final boolean ADMOB_TESTING = false;

    public UKAdBannerGoogle(UKScreenAdInfo.BannerInfo bannerInfo, Context context, ViewGroup parentView) {
        super(bannerInfo, context, parentView);

        mGoogleBanner = new AdView(context);
        mGoogleBanner.setAdSize(AdSize.SMART_BANNER);
        mGoogleBanner.setAdUnitId(bannerInfo.network.adId);
        mGoogleBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Keeps the container at least as tall as the loaded banner.
                mParentView.setMinimumHeight(mGoogleBanner.getHeight());
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        mGoogleBanner.loadAd(new AdRequest.Builder().build());
        // The view is attached before any ad arrives, unlike the StartApp banner, which attaches
        // only on receipt.
        parentView.addView(mGoogleBanner);
        Log.d(TAG, "UKAdBannerGoogle() " + bannerInfo.network.adId);

    }


    @Override
    public void show() {
        mGoogleBanner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mGoogleBanner.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        mGoogleBanner.resume();
    }

    @Override
    public void onPause() {
        mGoogleBanner.pause();
    }

    @Override
    public void onDestroy() {
        mGoogleBanner.destroy();
    }

}
