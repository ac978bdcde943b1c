/*
 * Process-wide landing page switches held in a lazily created singleton. The fields are public and
 * can be set directly; the getters only read them.
 */
package com.elvazo.ltsdk.core.by.core.config;

/**
 * 广告配置
 */
public class AdConfigManager {
    private static volatile AdConfigManager instance;

    /**
     * 落地页是否显示顶部返回、关闭栏，返回时先回退网页历史
     */
    public boolean needWebCloseController = true;
    /**
     * 落地页跳转到其他应用后是否关闭
     */
    public boolean needWebCloseAfterJump = false;

    /**
     * Double-checked locking on the volatile field builds a single instance on first use, from any
     * thread.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public boolean isNeedWebCloseController() {
        return needWebCloseController;
    }

    public boolean isNeedWebCloseAfterJump() {
        return needWebCloseAfterJump;
    }
}
