package com.yd.saas.base.custom.Interstitial;

/**
 * Stand-in for the YD mediation host (not served): an interstitial's show, click and close.
 */
public interface CustomInterstitialEventListener {

    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();
}
