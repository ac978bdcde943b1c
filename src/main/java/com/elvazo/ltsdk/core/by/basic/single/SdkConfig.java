/*
 * Holds the SDK's process-wide settings in a lazily created singleton, plus a separate static
 * LaunchConfig that exists from class load. Privacy data is cached from context through the
 * privacy controller. If that fails, privacyCacheFailed is set so the caching can be tried again
 * later. EventDispatcher and BYLog read these fields directly.
 */
package com.elvazo.ltsdk.core.by.basic.single;

import android.content.Context;
import android.provider.Settings;

import com.elvazo.ltsdk.core.by.basic.device.BYPrivacyController;
import com.elvazo.ltsdk.core.by.basic.util.BYLog;

/**
 * sdk全局配置
 */
public class SdkConfig {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SdkConfig instance;
    /**
     * Separate from the singleton and final, so the same LaunchConfig is returned whether or not
     * getInstance has run.
     */
    private static final LaunchConfig launchConfig = new LaunchConfig();

    public boolean debug;
    public boolean dev;
    public String debugTag = "BYSDK";
    public Context context;
    public boolean privacyCacheFailed;
    public boolean bootIdDisabled;
    public boolean jniCall;
    /**
     * 事件服务地址，由接入方设置
     */
    public String eventUrl;
    /**
     * 归集的隐私数据
     */
    public String androidId;
    private BYPrivacyController privacyController;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 启动相关配置
     */
    public static LaunchConfig getLaunchConfig() {
        return launchConfig;
    }

    public void setPrivacyController(BYPrivacyController controller) {
        privacyController = controller;
        // Caching runs right away, so context should be set before the controller; otherwise this
        // attempt fails and only sets the flag.
        cachePrivacyData();
    }

    public BYPrivacyController getPrivacyController() {
        return privacyController;
    }

    /**
     * 按隐私控制器的许可归集隐私数据；失败时（如尚未init）标记，待init时再次归集
     */
    public void cachePrivacyData() {
        try {
            // Without a controller the default one is used, and it allows the Android ID.
            BYPrivacyController controller = privacyController != null ? privacyController : new BYPrivacyController();
            // When the controller refuses, androidId becomes null, and the event body then leaves
            // the key out.
            androidId = controller.isCanUseAndroidId()
                    ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
            privacyCacheFailed = false;
        } catch (Throwable th) {
            // A null context makes getContentResolver throw, which lands here and sets the flag
            // instead of propagating.
            privacyCacheFailed = true;
            BYLog.dev("cachePrivacyData 失败：" + th);
        }
    }

    public static class LaunchConfig {
        /**
         * 首次初始化时间
         */
        public long initTime;
    }
}
