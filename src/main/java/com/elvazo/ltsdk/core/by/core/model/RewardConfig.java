package com.elvazo.ltsdk.core.by.core.model;

import java.io.Serializable;

/**
 * 激励方式
 */
public class RewardConfig implements Serializable {
    /**
     * 点击激励：弹框提示点击广告，点击即可领取奖励
     */
    public boolean clickRewardEnabled;
    /**
     * 完课激励：观看达标（27s，不足30s的视频播放90%）领取奖励
     */
    public boolean rewardEnabled;
}
