/*
 * Keeps a global back-key switch for the reward page and resets per-show fields on an AdModel
 * before it is shown again.
 */
package com.elvazo.ltsdk.core.by.util;

import com.elvazo.ltsdk.core.by.core.model.AdModel;

/**
 * 广告展示统计
 */
public class AdStatsHelper {
    /**
     * 激励页面允许返回键关闭，默认不允许
     */
    public static boolean backEnabled;

    public static boolean isBackEnabled() {
        return backEnabled;
    }

    /**
     * 开始一次展示：清除上次展示留下的状态（摇一摇点击、渲染模式）
     */
    public static void prepare(AdModel adModel) {
        // A null model is ignored.
        if (adModel == null) {
            return;
        }
        // Clearing this keeps a shake click from the previous show from being attributed to the
        // new one. ShakeController sets it to true when it fires.
        adModel.shakeClicked = false;
        // -1 is the cleared value for render mode at the start of each show.
        adModel.renderMode = -1;
    }
}
