package com.yd.saas.api.mixNative;

import android.view.View;

/**
 * Stand-in for the YD mediation host (not served): what the host binds a self-rendered native ad
 * with: its container, the media's own view of the ad and the close view in it.
 */
public class NativePrepareInfo {

    private final NativeAdView nativeAdView;
    private final View view;
    private final View closeView;

    public NativePrepareInfo(NativeAdView nativeAdView, View view, View closeView) {
        this.nativeAdView = nativeAdView;
        this.view = view;
        this.closeView = closeView;
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    public View getView() {
        return view;
    }

    public View getCloseView() {
        return closeView;
    }
}
