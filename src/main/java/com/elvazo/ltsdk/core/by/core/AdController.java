/*
 * Adds a release step to the ad config. Release only sets destroyed, and TouchGuide checks that
 * flag before it shows anything.
 */
package com.elvazo.ltsdk.core.by.core;

import android.content.Context;

import com.elvazo.ltsdk.core.by.core.nativ.AdConfig;

/**
 * 激励视频广告的控制：广告的配置（所在页面与销毁状态），释放后不再处理点击
 */
public class AdController extends AdConfig {

    public AdController(Context context) {
        super(context);
    }

    /**
     * 释放广告（关闭或出错时）
     */
    public void release() {
        destroyed = true;
    }
}
