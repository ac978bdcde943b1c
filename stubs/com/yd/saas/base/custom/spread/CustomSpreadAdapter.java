package com.yd.saas.base.custom.spread;

import android.app.Activity;
import android.view.ViewGroup;

import com.yd.saas.base.custom.CustomAdapter;

import java.util.Map;

/**
 * Stand-in for the YD mediation host (not served): the base of a custom splash ("spread") adapter.
 * The host sets the listeners, loads with its activity, then shows in a container.
 */
public abstract class CustomSpreadAdapter extends CustomAdapter {

    public CustomSpreadEventListener mImpressionListener;

    public abstract void loadCustomNetworkAd(Activity activity, Map<String, Object> localMap, Map<String, Object> extrasMap);

    public abstract void show(ViewGroup viewGroup);
}
