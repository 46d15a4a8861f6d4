/*
 * Stand-in for Google Mobile Ads' AdSize (ad services are not rebuilt): the one size the project
 * asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Has no width or height here, unlike Google's SMART_BANNER.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
