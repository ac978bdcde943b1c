/*
 * Adds a centered touch guide view to the ad's root layout, forwards its touches to the given
 * listener, and schedules its removal after five seconds.
 */
package com.elvazo.ltsdk.core.by.core;

import android.widget.RelativeLayout;

import com.elvazo.ltsdk.core.by.core.widget.TouchGuideView;

/**
 * 触摸引导：广告曝光后在页面中间显示引导，触摸按点击处理，点击或GUIDE_SHOW_MS后消失
 */
public class TouchGuide {
    private static final long GUIDE_SHOW_MS = 5000;

    public void show(AdController adController, RelativeLayout rootLayout, TouchGuideView.OnGuideTouchListener listener) {
        // Nothing is shown without a root layout or after the controller is released. A null
        // controller does not block showing.
        if (rootLayout == null || adController != null && adController.destroyed) {
            return;
        }
        final TouchGuideView guideView = new TouchGuideView(rootLayout.getContext());
        guideView.setOnGuideTouchListener(listener);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(guideView, lp);
        // The timed removal is posted to the guide view and calls remove whether or not a touch
        // has already dismissed it.
        guideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideView.remove();
            }
        }, GUIDE_SHOW_MS);
    }
}
