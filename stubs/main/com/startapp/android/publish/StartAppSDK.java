/*
 * Stand-in for StartApp's SDK entry point (ad services are not rebuilt): init keeps the ids it is
 * given.
 */
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    static String developerId;
    static String appId;

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
        StartAppSDK.developerId = developerId;
        StartAppSDK.appId = appId;
    }
}
