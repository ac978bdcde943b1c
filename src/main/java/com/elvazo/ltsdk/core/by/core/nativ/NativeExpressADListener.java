/*
 * Callbacks a NativeExpressADView host receives. Each one passes the view concerned, so one
 * listener can serve several ads.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

/**
 * 原生模板广告回调
 */
public interface NativeExpressADListener {
    void onRenderSuccess(NativeExpressADView adView);

    void onRenderFail(NativeExpressADView adView);

    void onADExposure(NativeExpressADView adView);

    void onADClicked(NativeExpressADView adView);

    void onADClosed(NativeExpressADView adView);
}
