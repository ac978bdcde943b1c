package com.yd.saas.base.custom.mixnative;

/**
 * Stand-in for the YD mediation host (not served): where a native handler answers a load.
 */
public interface CustomMixNativeLoadListener {

    void onNativeAdLoaded(CustomNativeAd<?> nativeAd);

    void onNativeAdLoadError(int code, String msg);
}
