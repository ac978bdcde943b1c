package com.anythink.core.api;

/**
 * Stand-in for TopOn (not served): where an adapter reports a waterfall load.
 */
public interface ATCustomLoadListener {

    void onAdDataLoaded();

    void onAdCacheLoaded(BaseAd... ads);

    void onAdLoadError(String code, String msg);
}
