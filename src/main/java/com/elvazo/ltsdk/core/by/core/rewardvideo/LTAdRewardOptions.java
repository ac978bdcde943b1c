/*
 * Mutable holder of the host app's reward settings, read by the reward page through
 * RewardProvider.getRewardOptions.
 */
package com.elvazo.ltsdk.core.by.core.rewardvideo;

/**
 * 接入方的奖励参数，未设置的奖励数量、名称取广告数据中的
 */
public class LTAdRewardOptions {
    public int rewardAmount;
    public String rewardName;
    /**
     * 透传给服务端验证的自定义信息
     */
    public String extCustomInf;
    public String userID;
}
