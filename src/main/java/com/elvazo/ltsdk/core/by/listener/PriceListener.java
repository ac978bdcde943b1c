package com.elvazo.ltsdk.core.by.listener;

/**
 * 竞价价格
 */
public interface PriceListener {
    /**
     * 广告价格（分）
     */
    int getEcpm();

    /**
     * 竞价后上报的价格
     */
    void updateReportEcpm(float ecpm);
}
