/*
 * Converts between dp and px and reports screen size, all from the system Resources display
 * metrics rather than an Activity's.
 */
package com.elvazo.ltsdk.core.by.basic.device;

import android.content.res.Resources;

/**
 * 屏幕尺寸工具
 */
public class BYDisplay {
    /**
     * dp转px，按系统屏幕密度
     */
    public static int dp2px(float dp) {
        // Adds 0.5 before truncating, which rounds positive results to nearest: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px转dp，按系统屏幕密度
     */
    public static int px2dp(float px) {
        // 100 px at density 3.0 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWPx() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
