/*
 * Converts dp to whole pixels with the system display density.
 */
package com.elvazo.ltsdk.gt.api.share.common.utils;

import android.content.res.Resources;

/** dp to pixels with the screen's density. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 20dp at density 2.75 is 55px, and 1dp at 1.5 rounds 1.5 up
        // to 2.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same result as dpToPx.
     */
    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
