package com.anythink.nativead.unitgroup.api;

import android.view.View;

import com.anythink.core.api.BaseAd;

/**
 * Stand-in for TopOn (not served): a native ad as the host holds it. The host sets the event
 * listener and adds getAdMediaView() to its layout; the network's side reports the impression,
 * click and close.
 */
public abstract class CustomNativeAd extends BaseAd {

    private View adLogoView;
    private CustomNativeEventListener eventListener;

    public void setAdLogoView(View adLogoView) {
        this.adLogoView = adLogoView;
    }

    public View getAdLogoView() {
        return adLogoView;
    }

    public void setNativeEventListener(CustomNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public abstract View getAdMediaView();

    public abstract void destroy();

    public final void notifyAdImpression() {
        if (eventListener != null) {
            eventListener.onAdImpressed();
        }
    }

    public final void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    public final void notifyAdClosed() {
        if (eventListener != null) {
            eventListener.onAdClosed();
        }
    }
}
