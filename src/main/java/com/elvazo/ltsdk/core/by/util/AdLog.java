package com.elvazo.ltsdk.core.by.util;

import android.util.Log;

import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;

/**
 * 广告日志：debug、info仅在debug模式下输出，警告始终输出
 */
public class AdLog {
    private static final String TAG = "AdLog";

    public static void debug(String msg) {
        if (SdkConfig.getInstance().debug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (SdkConfig.getInstance().debug) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
