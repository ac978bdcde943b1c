/*
 * Writes debug logs only when SdkConfig.debug is true.
 */
package com.elvazo.ltsdk.core.by.basic.util;

import android.util.Log;

import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;

/**
 * sdk开发日志
 */
public class BYLog {
    /**
     * debug模式下以debugTag输出
     */
    public static void dev(String msg) {
        // Calling this creates the SdkConfig singleton if it does not exist yet; debug defaults to
        // false, so nothing is logged until it is set.
        SdkConfig config = SdkConfig.getInstance();
        if (config.debug) {
            Log.d(config.debugTag, msg);
        }
    }
}
