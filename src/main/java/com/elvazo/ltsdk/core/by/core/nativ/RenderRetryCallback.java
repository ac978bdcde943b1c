/*
 * Deferred render step for a template ad view: when invoked, it hands startRender for the layout
 * captured at construction over to the main thread.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import android.view.View;

import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadUtil;

/**
 * 等待素材尺寸结束后，在主线程渲染模板
 */
class RenderRetryCallback implements BYBaseCallBack {
    private final NativeExpressADViewImp imp;
    private final View adLayout;

    RenderRetryCallback(NativeExpressADViewImp imp, View adLayout) {
        this.imp = imp;
        this.adLayout = adLayout;
    }

    @Override
    public void call() {
        // Rendering is always switched to the main thread, whatever thread call() runs on.
        BYThreadUtil.switchMainThread(new BYBaseCallBack() {
            @Override
            public void call() {
                imp.startRender(adLayout);
            }
        });
    }
}
