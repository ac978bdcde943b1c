/*
 * Eagerly created singleton holding the TouchCallback contract for click areas; getInstance always
 * returns the object built at class load.
 */
package com.elvazo.ltsdk.core.by.core.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击区域
 */
public class ClickAreaHelper {
    private static final ClickAreaHelper INSTANCE = new ClickAreaHelper();

    public static ClickAreaHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 页面销毁时释放：点击区域的触摸回调都绑定在页面自己的view上，随页面释放，这里没有要释放的
     */
    public void release() {
    }

    /**
     * 区域触摸回调
     */
    public interface TouchCallback {
        void onTouch(View view, MotionEvent event);
    }
}
