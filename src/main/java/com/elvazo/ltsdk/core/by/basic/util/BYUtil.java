/*
 * Gives access to the context stored in SdkConfig, which is null until it is set.
 */
package com.elvazo.ltsdk.core.by.basic.util;

import android.content.Context;

import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;

/**
 * sdk通用工具
 */
public class BYUtil {
    /**
     * BYBasicSDK.init 时保存的应用context
     */
    public static Context getCtx() {
        return SdkConfig.getInstance().context;
    }
}
