package com.yd.saas.api.mixNative;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the YD mediation host (not served): the container of a self-rendered native ad.
 */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }
}
