package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (no served version has the API the app calls; an ad
 * service is not rebuilt here).
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
