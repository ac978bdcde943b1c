package com.anythink.rewardvideo.unitgroup.api;

/**
 * Stand-in for TopOn (not served): a reward video's play, click, close, reward and play failure.
 */
public interface CustomRewardedVideoEventListener {

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();

    void onRewardedVideoAdPlayFailed(String code, String msg);
}
