package com.anythink.banner.unitgroup.api;

/**
 * Stand-in for TopOn (not served): a banner's show, click and close.
 */
public interface CustomBannerEventListener {

    void onBannerAdShow();

    void onBannerAdClicked();

    void onBannerAdClose();
}
