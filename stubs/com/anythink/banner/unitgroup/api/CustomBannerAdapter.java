package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.ATBaseAdAdapter;

/**
 * Stand-in for TopOn (not served): the base of a custom banner adapter. The host sets the event
 * listener and adds getBannerView() to its layout; a banner is ready while it has a view.
 */
public abstract class CustomBannerAdapter extends ATBaseAdAdapter {

    protected CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();

    @Override
    public boolean isAdReady() {
        return getBannerView() != null;
    }

    public final void setAdEventListener(CustomBannerEventListener listener) {
        mImpressionEventListener = listener;
    }
}
