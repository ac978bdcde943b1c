package com.elvazo.ltsdk.core.by.core.nativ;

/**
 * 原生模板广告的样式设置，在render前调用
 */
public interface MercuryNativeExtendFuc {
    /**
     * 广告背景色资源
     */
    void setBackgroundColorRes(int colorRes);

    /**
     * 素材圆角（dp）
     */
    void setMaterialConorRadius(int radius);

    /**
     * 广告内边距（dp）
     */
    void setMaterialMarginDP(int marginDp);
}
