package com.yd.saas.base.custom.mixnative;

/**
 * Stand-in for the YD mediation host (not served): a native ad's click, show, error and close.
 */
public interface CustomMixNativeEventListener {

    void onNativeAdClicked();

    void onNativeAdShow();

    void onNativeAdError(int code, String msg);

    void onNativeAdClose();
}
