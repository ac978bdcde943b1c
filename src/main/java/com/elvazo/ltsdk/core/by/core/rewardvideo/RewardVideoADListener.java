/*
 * Events a reward video ad reports to the host app, from showing through caching, completion and
 * reward to close or error.
 */
package com.elvazo.ltsdk.core.by.core.rewardvideo;

import com.elvazo.ltsdk.core.by.util.ADError;

/**
 * 激励视频广告回调
 */
public interface RewardVideoADListener {
    void onADShow();

    void onADExposure();

    void onADClicked();

    void onVideoCached();

    void onVideoComplete();

    /**
     * 奖励结果（验证失败时也回调）由RewardVideoAD.getRewardResult取得
     */
    void onReward();

    void onADClose();

    void onADError(ADError adError);
}
