/*
 * Reports one express_valid_exposure event per attach call. The report fires the first time
 * BYViewUtil signals that the material view became visible while the ad config is not destroyed. A
 * null view means nothing is attached.
 */
package com.elvazo.ltsdk.core.by.util;

import android.view.View;

import com.elvazo.ltsdk.core.by.basic.widget.BYViewUtil;
import com.elvazo.ltsdk.core.by.core.AdClickHandler;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.nativ.AdConfig;

/**
 * 有效曝光：素材区域首次在屏幕上可见时上报一次
 */
public class AdExposureHelper {

    public static void attach(final AdConfig adConfig, final AdModel adModel, View materialView, View.OnTouchListener touchListener) {
        if (materialView == null) {
            return;
        }
        new BYViewUtil().onVisibilityChange(materialView, new BYViewUtil.VisChangeListener() {
            // The flag lives on this listener instance, so each attach reports at most once and
            // later visibility changes are ignored.
            boolean reported;

            @Override
            public void onChange(View view, boolean visible) {
                // A null adConfig counts as not destroyed. A visible change after destroy sends
                // nothing and leaves reported false.
                if (visible && !reported && (adConfig == null || !adConfig.destroyed)) {
                    reported = true;
                    AdClickHandler.reportEvent("express_valid_exposure", adModel, null);
                }
            }
        });
    }
}
