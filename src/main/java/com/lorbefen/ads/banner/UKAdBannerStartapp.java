/*
 * StartApp banner. The constructor initialises the StartApp SDK with the network pubId and adId,
 * creates a Banner and registers a listener. The banner joins the container only when an ad is
 * received. The lifecycle methods do nothing, so the displayer's removeAllViews is what detaches
 * this banner.
 */
package com.lorbefen.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;
import com.lorbefen.ads.UKScreenAdInfo;

public class UKAdBannerStartapp extends UKAdBanner {
    private static final String TAG = UKAdBannerStartapp.class.getSimpleName();
    private final Banner mStartAppBanner;

    public UKAdBannerStartapp(UKScreenAdInfo.BannerInfo bannerInfo, Context context, ViewGroup parentView) {
        super(bannerInfo, context, parentView);
        StartAppSDK.init(context, bannerInfo.network.pubId, bannerInfo.network.adId, true);
        mStartAppBanner = new Banner(context);
        mStartAppBanner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                // The container is cleared first, because adding a view that already has a parent
                // throws IllegalStateException on a repeated receive.
                mParentView.removeAllViews();
                // Sizes the container to the banner before showing it.
                mParentView.setMinimumHeight(mStartAppBanner.getHeight());
                mParentView.addView(mStartAppBanner);
                mStartAppBanner.showBanner();
                Log.d(TAG, "onReceiveAd()");
            }

            @Override
            public void onFailedToReceiveAd(View view) {
                Log.w(TAG, "onFailedToReceiveAd()");
            }

            @Override
            public void onClick(View view) {

            }
        });
        Log.d(TAG, "UKAdBannerStartapp() " + bannerInfo.network.adId);

    }


    @Override
    public void show() {
        mStartAppBanner.showBanner();
    }

    @Override
    public void hide() {
        mStartAppBanner.hideBanner();
    }

    /**
     * No SDK lifecycle forwarding here: resume, pause and destroy leave the banner untouched.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

}
