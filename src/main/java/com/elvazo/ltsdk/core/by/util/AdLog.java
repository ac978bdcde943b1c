/*
 * Sends SDK messages to android.util.Log under a single tag. debug, info, high and verbose are
 * gated on SdkConfig's debug flag, read on every call. Warnings, errors and log always print. The
 * short and long names (d, i, w, e, simple, warn, error, severe) are aliases that delegate to a
 * few core methods, so changing the gate in debug or info changes every alias that calls it.
 */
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

    // 下载服务与原生模板广告用到的日志
    public static void d(String msg) {
        debug(msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    /**
     * 业务日志，始终输出
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 关键流程日志，debug模式下输出
     */
    public static void high(String msg) {
        // Checks the flag itself instead of calling info, and adds a [high] prefix so these lines
        // can be filtered out of the shared tag.
        if (SdkConfig.getInstance().debug) {
            Log.i(TAG, "[high] " + msg);
        }
    }

    /**
     * 简要日志，debug模式下输出
     */
    public static void simple(String msg) {
        debug(msg);
    }

    public static void warn(String msg) {
        w(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void severe(String msg) {
        e(msg);
    }

    /**
     * 详细日志，debug模式下输出
     */
    public static void verbose(String msg) {
        if (SdkConfig.getInstance().debug) {
            Log.v(TAG, msg);
        }
    }
}
