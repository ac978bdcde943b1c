package com.yd.saas.base.custom.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.custom.CustomAdapter;

import java.util.Map;

/**
 * Stand-in for the YD mediation host (not served): the base of a custom reward video adapter. The
 * host sets the listeners, loads, then shows in an activity.
 */
public abstract class CustomRewardVideoAdapter extends CustomAdapter {

    public CustomRewardVideoEventListener mImpressionEventListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> localMap, Map<String, Object> extrasMap);

    public abstract void show(Activity activity);
}
