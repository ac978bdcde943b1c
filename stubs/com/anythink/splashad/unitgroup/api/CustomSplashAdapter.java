package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;

/**
 * Stand-in for TopOn (not served): the base of a custom splash adapter. The host shows it through
 * internalShow and reads mDismissType when the splash dismisses (0 normally, 99 when the show
 * failed).
 */
public abstract class CustomSplashAdapter extends ATBaseAdAdapter {

    public int mDismissType;
    protected int mFetchAdTimeout = 5000;
    protected CustomSplashEventListener mImpressionListener;

    public abstract void show(Activity activity, ViewGroup container);

    public final void internalShow(Activity activity, ViewGroup container, CustomSplashEventListener listener) {
        mImpressionListener = listener;
        show(activity, container);
    }
}
