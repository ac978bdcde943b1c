/*
 * Per-ad settings shared by native template code: the creation context, an activity that may be
 * set later, the destroyed flag, the side blank and video options. getContext prefers the
 * activity, so call setActivity before any code that needs an activity context.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import android.app.Activity;
import android.content.Context;

import com.elvazo.ltsdk.core.by.basic.util.BYUtil;
import com.elvazo.ltsdk.core.by.util.AdLog;

/**
 * 原生模板广告的配置：接入方的设置、所在页面与销毁状态
 */
public class AdConfig {
    private final Context context;
    private Activity activity;
    /**
     * 广告销毁后不再回调接入方
     */
    public boolean destroyed;
    /**
     * 广告两侧空白（dp），未取到父布局宽度时屏幕宽度减去它作为广告宽度；小于0时使用默认值
     */
    public int blankDpSetting = -1;
    /**
     * 本地视频播放设置，为空时使用服务端策略
     */
    public VideoOption videoOption;

    public AdConfig(Context context) {
        this.context = context;
    }

    public VideoOption getVideoOption() {
        return videoOption;
    }

    /**
     * Only logs; the activity may still be null here.
     */
    public void onRenderStart() {
        AdLog.simple("[AdConfig] render start, activity = " + activity);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 所在页面，未知时为创建时的context，再取sdk的context
     */
    public Context getContext() {
        if (activity != null) {
            return activity;
        }
        // Falls back to the creation context and then to BYUtil.getCtx, so the result can be null
        // only if both are.
        return context != null ? context : BYUtil.getCtx();
    }

    /**
     * 视频播放设置
     */
    public static class VideoOption {
        /**
         * 仅WiFi下自动播放
         */
        public static final int AUTO_PLAY_WIFI = 0;
        public static final int AUTO_PLAY_ALWAYS = 1;
        public static final int AUTO_PLAY_NEVER = 2;
        /**
         * Stored as given; values other than the three constants are not rejected.
         */
        private final int policy;

        public VideoOption(int policy) {
            this.policy = policy;
        }

        public int getPolicy() {
            return policy;
        }
    }
}
