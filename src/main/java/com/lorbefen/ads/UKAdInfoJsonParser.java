/*
 * Turns an ad-configuration JSON array into a map from screen name to UKScreenAdInfo.
 * parseAllScreens walks each screen object and fills its banner through parseBannerInfo. When an
 * inters_dist is present, it also fills the three interstitial slots through parseIntersInfos,
 * which calls parseIntersInfo once per slot type. A fault at the top level (text that is not a
 * JSON array, an element that is not an object, a missing screen_name) voids the whole result with
 * null, while a faulty banner or interstitial block only leaves that part null. Banner and
 * interstitial blocks share one shape: a network name, then a nested object keyed by that name
 * carrying pub_id and ad_id.
 */
package com.lorbefen.ads;

import com.lorbefen.ads.UKScreenAdInfo.BannerInfo;
import com.lorbefen.ads.UKScreenAdInfo.IntersInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UKAdInfoJsonParser {

    /**
     * Static and synchronized, so concurrent callers take turns on the class lock; returns null
     * when the text is not a JSON array.
     */
    public static synchronized Map<String, UKScreenAdInfo> parseAllScreens(String adInfoJson) {
        JSONArray screensJson = null;

        try {
            screensJson = new JSONArray(adInfoJson);
        } catch (JSONException e) {
            return  null;
        }

        Map<String, UKScreenAdInfo> screenAdInfos = new HashMap<String, UKScreenAdInfo>();

        // Each screen is put into the map before its optional parts are parsed, so a screen with a
        // broken banner still appears with a null banner; a repeated screen_name replaces the
        // earlier entry.
        for (int i = 0; i < screensJson.length(); i++) {
            JSONObject screenJson;
            String screenName;
            try {
                screenJson = screensJson.getJSONObject(i);
                screenName = screenJson.getString("screen_name");
            } catch (JSONException e) {
                // One bad element discards every screen already parsed, not just this one.
                return null;
            }

            UKScreenAdInfo screenAdInfo = new UKScreenAdInfo(screenName);
            screenAdInfos.put(screenAdInfo.mScreenName, screenAdInfo);

            BannerInfo bannerInfo = parseBannerInfo(screenJson);
            screenAdInfo.bannerInfo = bannerInfo;

            try {
                int intersDist = screenJson.getInt("inters_dist");
                screenAdInfo.intersDist = intersDist;
            } catch (JSONException e) {
                // Without inters_dist the screen keeps its banner, but intersDist and intersInfos
                // stay as the UKScreenAdInfo constructor left them.
                continue;
            }

            Map<Integer, IntersInfo> intersInfos = parseIntersInfos(screenJson);
            screenAdInfo.intersInfos = intersInfos;
        }

        return screenAdInfos;
    }

    /**
     * Expects {"network": N, "position": "top" or "bottom", N: {"pub_id": ..., "ad_id": ...}}; for
     * example network "netA" needs a sibling key "netA". Returns null for a missing banner, a
     * network of "disable" in any letter case, any other position, or a missing id.
     */
    public static UKScreenAdInfo.BannerInfo parseBannerInfo(JSONObject screenJson) {
        JSONObject bannerJson;
        String network;

        try {
            bannerJson = screenJson.getJSONObject("banner");
            network = bannerJson.getString("network");
            if (network.compareToIgnoreCase("disable") == 0) {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }

        BannerInfo bannerInfo = new BannerInfo();

        try {
            String position = bannerJson.getString("position");
            if (position.compareToIgnoreCase("bottom") == 0) {
                bannerInfo.position = BannerInfo.BOTTOM;
            } else if (position.compareToIgnoreCase("top") == 0) {
                bannerInfo.position = BannerInfo.TOP;
            } else {
                // Any position other than top or bottom is sent to the outer catch, so the whole
                // banner becomes null.
                throw new JSONException("");
            }

            JSONObject networkInfoJson = bannerJson.getJSONObject(network);
            bannerInfo.network = new UKScreenAdInfo.NetworkInfo();
            bannerInfo.network.name = network;
            try {
                bannerInfo.network.pubId = networkInfoJson.getString("pub_id");
                bannerInfo.network.adId = networkInfoJson.getString("ad_id");
            } catch (JSONException e) {
                return null;
            }
        } catch (JSONException e) {
            return null;
        }

        return bannerInfo;
    }

    /**
     * The map always gets exactly three keys; a slot that is absent or disabled is stored with a
     * null value, which HashMap allows, so callers must null-check values rather than rely on
     * containsKey.
     */
    public static Map<Integer, IntersInfo> parseIntersInfos(JSONObject screenJson) {
        Map<Integer, IntersInfo> intersInfos = new HashMap<Integer, IntersInfo>();

        IntersInfo intersInfo;

        intersInfo = parseIntersInfo(screenJson, IntersInfo.ONSTART);
        intersInfos.put(IntersInfo.ONSTART, intersInfo);

        intersInfo = parseIntersInfo(screenJson, IntersInfo.ONDEMAND);
        intersInfos.put(IntersInfo.ONDEMAND, intersInfo);

        intersInfo = parseIntersInfo(screenJson, IntersInfo.ONEXIT);
        intersInfos.put(IntersInfo.ONEXIT, intersInfo);

        return intersInfos;
    }

    private static UKScreenAdInfo.IntersInfo parseIntersInfo(JSONObject screenJson, int intersType) {
        JSONObject intersJson;
        String network;
        // Each slot type reads its own key (inters_onstart, inters_ondemand, inters_onexit); an
        // unrecognised type returns null before any JSON is read.
        switch (intersType) {
            case IntersInfo.ONSTART:
                try {
                    intersJson = screenJson.getJSONObject("inters_onstart");
                } catch (JSONException e) {
                    return null;
                }
                break;
            case IntersInfo.ONDEMAND:
                try {
                    intersJson = screenJson.getJSONObject("inters_ondemand");
                } catch (JSONException e) {
                    return null;
                }
                break;
            case IntersInfo.ONEXIT:
                try {
                    intersJson = screenJson.getJSONObject("inters_onexit");
                } catch (JSONException e) {
                    return null;
                }
                break;
            default:
                return null;
        }

        try {
            network = intersJson.getString("network");
            if (network.compareToIgnoreCase("disable") == 0) {
                return null;
            }

            // As with banners, the network name doubles as the key of the object holding pub_id
            // and ad_id.
            JSONObject networkInfoJson = intersJson.getJSONObject(network);
            IntersInfo intersInfo = new IntersInfo(intersType);
            intersInfo.network = new UKScreenAdInfo.NetworkInfo();
            intersInfo.network.name = network;
            try {
                intersInfo.network.pubId = networkInfoJson.getString("pub_id");
                intersInfo.network.adId = networkInfoJson.getString("ad_id");
            } catch (JSONException e) {
                return null;
            }
            return intersInfo;
        } catch (JSONException e) {
            return null;
        }
    }
}
