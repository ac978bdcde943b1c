package com.elvazo.ltsdk.core.by.core.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击区域
 */
public class ClickAreaHelper {

    /**
     * 区域触摸回调
     */
    public interface TouchCallback {
        void onTouch(View view, MotionEvent event);
    }
}
