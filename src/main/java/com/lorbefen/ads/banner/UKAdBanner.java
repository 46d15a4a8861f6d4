/*
 * Base for network banners. It keeps the BannerInfo it was built from, which the displayer
 * compares by reference to decide on rebuilding, along with the context and container that
 * subclasses draw into. Subclasses map show, hide and the lifecycle calls onto their SDK.
 */
package com.lorbefen.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.lorbefen.ads.UKScreenAdInfo;

public abstract class UKAdBanner {


    private final UKScreenAdInfo.BannerInfo mBannerInfo;
    protected final Context mContext;
    protected final ViewGroup mParentView;

    public UKAdBanner(UKScreenAdInfo.BannerInfo bannerInfo, Context context, ViewGroup parentView) {
        mBannerInfo = bannerInfo;
        mContext = context;
        mParentView = parentView;
    }

    public UKScreenAdInfo.BannerInfo getInfo() {
        return mBannerInfo;
    }

    public abstract void show();

    public abstract void hide();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();
}
