package com.anythink.splashad.unitgroup.api;

import com.anythink.core.api.AdError;

/**
 * Stand-in for TopOn (not served): a splash's show, click, show failure and dismiss.
 */
public interface CustomSplashEventListener {

    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdShowFail(AdError error);

    void onSplashAdDismiss();
}
