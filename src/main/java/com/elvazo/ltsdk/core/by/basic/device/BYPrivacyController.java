/*
 * Default policy allowing Android ID access; SdkConfig falls back to it when no controller is set.
 */
package com.elvazo.ltsdk.core.by.basic.device;

/**
 * sdk隐私控制器，接入方继承并覆写需要限制的项
 */
public class BYPrivacyController {
    /**
     * 是否允许sdk读取android id
     */
    public boolean isCanUseAndroidId() {
        // Subclasses return false to stop SdkConfig caching the Android ID.
        return true;
    }
}
