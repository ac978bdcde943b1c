package com.yd.saas.base.custom.mixnative;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the YD mediation host (not served): the base of a custom native handler. The host
 * sets its context and its load listener, then loads a template (express) or self-rendered ad; the
 * handler answers with exactly one of onNativeAdLoaded and onNativeAdLoadError.
 */
public abstract class CustomMixNativeHandler {

    private Context context;
    private CustomMixNativeLoadListener loadListener;

    public void setUp(Context context, CustomMixNativeLoadListener loadListener) {
        this.context = context;
        this.loadListener = loadListener;
    }

    public Context getContext() {
        return context;
    }

    public abstract void loadExpress(Context context, Map<String, Object> serverExtra, float width, float height);

    public abstract void loadNative(Context context, Map<String, Object> serverExtra);

    public void onNativeAdLoaded(CustomNativeAd<?> nativeAd) {
        loadListener.onNativeAdLoaded(nativeAd);
    }

    public void onNativeAdLoadError(int code, String msg) {
        loadListener.onNativeAdLoadError(code, msg);
    }
}
