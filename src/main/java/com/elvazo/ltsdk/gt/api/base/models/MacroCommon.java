/*
 * Records the pointer position and wall-clock time of the latest down and up events. Each update
 * overwrites only its own half, so the down and up values can come from different gestures.
 */
package com.elvazo.ltsdk.gt.api.base.models;

import android.view.MotionEvent;

/**
 * Where and when the last click on the ad went down and up, for the click macros of its tracking
 * URLs.
 */
public class MacroCommon {
    /**
     * -999 remains until the first matching event arrives.
     */
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;
    public long downTime;
    public long upTime;

    public void updateClickMarcoDown(MotionEvent event) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        downTime = System.currentTimeMillis();
    }

    public void updateClickMarcoUp(MotionEvent event) {
        upX = (int) event.getX();
        upY = (int) event.getY();
        upTime = System.currentTimeMillis();
    }
}
