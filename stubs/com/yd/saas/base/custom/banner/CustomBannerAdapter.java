package com.yd.saas.base.custom.banner;

import android.content.Context;
import android.view.View;

import com.yd.saas.base.custom.CustomAdapter;

import java.util.Map;

/**
 * Stand-in for the YD mediation host (not served): the base of a custom banner adapter. The host
 * sets the listeners, loads, then adds getBannerView() to its layout.
 */
public abstract class CustomBannerAdapter extends CustomAdapter {

    public CustomBannerEventListener mImpressionEventListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> localMap, Map<String, Object> extrasMap);

    public abstract View getBannerView();
}
