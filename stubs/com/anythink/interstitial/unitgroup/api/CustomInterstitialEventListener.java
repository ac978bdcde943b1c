package com.anythink.interstitial.unitgroup.api;

/**
 * Stand-in for TopOn (not served): an interstitial's show, click, close and video error.
 */
public interface CustomInterstitialEventListener {

    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();

    void onInterstitialAdVideoError(String code, String msg);
}
