/*
 * Holds one screen's ad settings: a banner setting, interstitial settings keyed by the IntersInfo
 * type constants, and the gap between interstitials in seconds. The checkAndUpdate methods merge
 * another instance into this one. A setting is replaced only when it is absent here or isChanged
 * reports a difference, so unchanged settings keep their object identity, which the displayer's
 * reference comparisons depend on.
 */
package com.lorbefen.ads;

import java.util.Map;

public class UKScreenAdInfo {
    public final String mScreenName;

    // Ad Setting
    public BannerInfo bannerInfo;
    public Map<Integer, IntersInfo> intersInfos;
    public int intersDist;

    public UKScreenAdInfo(String screenName) {
        mScreenName = screenName;
    }


    /**
     * A null argument changes nothing. If the other instance has no banner, isChanged returns true
     * and this banner becomes null.
     */
    public void checkAndUpdateBannerInfo(UKScreenAdInfo compareAdInfo) {
        if (compareAdInfo == null) {
            return;
        }
        if (this.bannerInfo == null) {
            this.bannerInfo = compareAdInfo.bannerInfo;
        } else if (this.bannerInfo.isChanged(compareAdInfo.bannerInfo)) {
            this.bannerInfo = compareAdInfo.bannerInfo;
        }
    }

    /**
     * Both instances need a non-null intersInfos map. The incoming value may be null, which then
     * replaces a present setting.
     */
    public void checkAndUpdateIntersInfo(int type, UKScreenAdInfo compareAdInfo) {
        if (compareAdInfo == null) {
            return;
        }
        IntersInfo info = this.intersInfos.get(type);
        IntersInfo compareInfo = compareAdInfo.intersInfos.get(type);
        if (info == null) {
            this.intersInfos.put(type, compareInfo);
        } else if (info.isChanged(compareInfo)) {
            this.intersInfos.put(type, compareInfo);
        }
    }


    public static class BannerInfo {
        public static final int BOTTOM = 1;
        public static final int TOP = 2;


        public NetworkInfo network;
        public int position;

        /**
         * Position is checked first. Network fields are compared ignoring case, so "Google" and
         * "google" count as unchanged. When both networks exist, all three strings on each side
         * must be non-null.
         */
        public boolean isChanged(BannerInfo compareBannerInfo) {
            if (compareBannerInfo == null) {
                return true;
            }
            if (position != compareBannerInfo.position) {
                return true;
            }
            if (network == null) {
                return compareBannerInfo.network != null;
            }
            if (compareBannerInfo.network == null) {
                return true;
            }

            if (network.name.compareToIgnoreCase(compareBannerInfo.network.name) == 0 &&
                    network.pubId.compareToIgnoreCase(compareBannerInfo.network.pubId) == 0 &&
                    network.adId.compareToIgnoreCase(compareBannerInfo.network.adId) == 0 ) {
                return false;
            }
            return true;
        }




    }


    public static class IntersInfo {
        public static final int ONSTART = 1;
        public static final int ONDEMAND = 2;
        public static final int ONEXIT = 3;
        public NetworkInfo network;
        public int type;

        public IntersInfo(int type) {
            this.type = type;
        }

        /**
         * Same rule as BannerInfo.isChanged without position. The type field is not compared.
         */
        public boolean isChanged(IntersInfo compareIntersInfo) {
            if (compareIntersInfo == null) {
                return true;
            }
            if (network == null) {
                return compareIntersInfo.network != null;
            }
            if (compareIntersInfo.network == null) {
                return true;
            }

            if (network.name.compareToIgnoreCase(compareIntersInfo.network.name) == 0 &&
                    network.pubId.compareToIgnoreCase(compareIntersInfo.network.pubId) == 0 &&
                    network.adId.compareToIgnoreCase(compareIntersInfo.network.adId) == 0 ) {
                return false;
            }
            return true;
        }
    }


    /**
     * isChanged compares these fields ignoring case, while the displayer matches name against the
     * constants case-sensitively.
     */
    public static class NetworkInfo {
        public static final String GOOGLE = "google";
        public static final String STARTAPP = "startapp";
        public static final String CHARTBOOST = "chartboost";

        public String name;
        public String pubId;
        public String adId;
    }

}
