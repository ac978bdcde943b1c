/*
 * Public view that forwards every call to a NativeExpressADViewImp built in the constructor from
 * this view, the model, the config and the listener. All state lives in the imp; this class adds
 * only the size-change hook.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.elvazo.ltsdk.core.by.core.config.ADSize;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.listener.PriceListener;

/**
 * 原生模板广告view：接入方把它加入布局，设置尺寸与样式后render，渲染结果与点击、曝光、关闭经listener回调
 */
public class NativeExpressADView extends FrameLayout implements PriceListener, MercuryNativeExtendFuc {
    private final NativeExpressADViewImp imp;

    public NativeExpressADView(Context context, AdModel adModel, AdConfig adConfig, NativeExpressADListener listener) {
        super(context);
        // The imp exists before any other method can run, so none of the forwarding methods needs
        // a null check.
        imp = new NativeExpressADViewImp(context, adModel, adConfig, this, listener);
    }

    public void setAdSize(ADSize adSize) {
        imp.setAdSize(adSize);
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        imp.setMediaListener(mediaListener);
    }

    @Override
    public void setBackgroundColorRes(int colorRes) {
        imp.setBackgroundColorRes(colorRes);
    }

    @Override
    public void setMaterialConorRadius(int radius) {
        imp.setMaterialConorRadius(radius);
    }

    @Override
    public void setMaterialMarginDP(int marginDp) {
        imp.setMaterialMarginDP(marginDp);
    }

    /**
     * The style setters of MercuryNativeExtendFuc must be called before this.
     */
    public void render() {
        imp.render();
    }

    /**
     * 标题、描述、素材类型、视频时长与播放位置
     */
    public String getAdInfo() {
        return imp.getAdInfo();
    }

    @Override
    public int getEcpm() {
        return imp.getEcpm();
    }

    @Override
    public void updateReportEcpm(float ecpm) {
        imp.updateReportEcpm(ecpm);
    }

    public void destroy() {
        imp.destroy();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every size change, including the first one from 0x0, and passes the new pixel
        // size to the imp.
        imp.updateAdViewSize(w, h);
    }
}
