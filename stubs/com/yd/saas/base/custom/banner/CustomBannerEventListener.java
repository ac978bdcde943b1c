package com.yd.saas.base.custom.banner;

/**
 * Stand-in for the YD mediation host (not served): a banner's show, click and close.
 */
public interface CustomBannerEventListener {

    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
