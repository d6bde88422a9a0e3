package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' LoadAdError (ads are not served here). */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
