package com.yd.saas.base.custom;

/**
 * Stand-in for the YD mediation host (not served): where an adapter reports its load.
 */
public interface CustomLoadListener {

    void onAdDataLoaded();

    void onAdLoadError(String code, String msg);
}
