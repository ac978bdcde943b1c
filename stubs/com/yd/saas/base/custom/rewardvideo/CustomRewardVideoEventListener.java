package com.yd.saas.base.custom.rewardvideo;

/**
 * Stand-in for the YD mediation host (not served): a reward video's play, click, close, reward and
 * play failure.
 */
public interface CustomRewardVideoEventListener {

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdClosed();

    void onReward();

    void onRewardedVideoAdPlayFailed(String code, String msg);
}
