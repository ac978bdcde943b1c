package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

/**
 * Stand-in for TopOn (not served): the base of a custom reward video adapter, shown through
 * internalShow.
 */
public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {

    protected CustomRewardedVideoEventListener mImpressionListener;

    public abstract void show(Activity activity);

    public final void internalShow(Activity activity, CustomRewardedVideoEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }
}
