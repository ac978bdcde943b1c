package com.yd.saas.base.custom.mixnative;

import android.content.Context;
import android.view.View;

import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;

/**
 * Stand-in for the YD mediation host (not served): a loaded native ad as the host holds it. The
 * host sets the event listener, reads the material, and for a template (express) ad adds the
 * material's media view; for a self-rendered one it calls prepare, which puts the media's view into
 * the host's NativeAdView (renderAdContainer) and then renders the ad on it.
 */
public abstract class CustomNativeAd<T> {

    private final T nativeAd;
    private CustomMixNativeEventListener eventListener;

    public CustomNativeAd(Context context, T nativeAd) {
        this.nativeAd = nativeAd;
    }

    public T getNativeAd() {
        return nativeAd;
    }

    public CustomMixNativeEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(CustomMixNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public abstract void init(T ad);

    public abstract NativeMaterial createNativeMaterial(T ad);

    public abstract int getC2SBiddingECPM();

    public abstract boolean isNativeExpress();

    public abstract void render(T ad, NativePrepareInfo nativePrepareInfo);

    public abstract void biddingResult(boolean isWin, int winEcpm, int secondEcpm, int lossReason);

    public void prepare(NativePrepareInfo nativePrepareInfo) {
        renderAdContainer(nativePrepareInfo.getNativeAdView(), nativePrepareInfo.getView());
        render(nativeAd, nativePrepareInfo);
    }

    public void renderAdContainer(NativeAdView nativeAdView, View view) {
        if (view != null && view.getParent() == null) {
            nativeAdView.addView(view);
        }
    }
}
