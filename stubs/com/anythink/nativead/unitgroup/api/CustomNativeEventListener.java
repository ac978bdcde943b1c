package com.anythink.nativead.unitgroup.api;

/**
 * Stand-in for TopOn (not served): a native ad's impression, click and close.
 */
public interface CustomNativeEventListener {

    void onAdImpressed();

    void onAdClicked();

    void onAdClosed();
}
