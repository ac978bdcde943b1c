package com.yd.saas.base.custom.spread;

/**
 * Stand-in for the YD mediation host (not served): a splash's show, click and dismiss.
 */
public interface CustomSpreadEventListener {

    void onSplashAdShow();

    void onSplashAdClicked();

    void onSplashAdDismiss();
}
