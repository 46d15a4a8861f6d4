/*
 * Stand-in for Google Mobile Ads' AdRequest (ad services are not rebuilt): a request with nothing
 * in it, made by its Builder.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
