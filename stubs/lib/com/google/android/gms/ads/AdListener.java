package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener (ads are not served here). */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
