/*
 * Writes debug log lines under one fixed tag, but only while the ad SDK reports debug mode; a null
 * message is logged as an empty line.
 */
package com.elvazo.qcadapter;

import android.util.Log;

import adsdk.AdSdkManager;

/**
 * Sdk的Log日志工具类
 */
public class LtmbLogUtils {

    private static final String TAG = "LTAdSdk-log-qc";

    /**
     * 根据Sdk判断是否输出log日志
     * @param logText 日志内容
     */
    public static void d(String logText) {
        if (AdSdkManager.isDebugMode()) {
            if (logText == null){
                logText = "";
            }

            Log.d(TAG, logText);
        }
    }
}
