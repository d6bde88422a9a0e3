package com.google.android.gms.ads.nativead;

/** Stand-in for Google Mobile Ads' NativeAd: an ad service is not rebuilt here, so none ever loads. */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract void destroy();
}
