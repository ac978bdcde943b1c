/*
 * Contract between the reward page and the ad object that launched it. The page pulls the ad data,
 * controller, listeners and options from here and pushes the final reward back through
 * updateResult. Callback getters may return null.
 */
package com.elvazo.ltsdk.core.by.core.rewardvideo;

import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.core.AdController;
import com.elvazo.ltsdk.core.by.core.TouchGuide;
import com.elvazo.ltsdk.core.by.core.model.AdModel;

/**
 * 激励页面的数据来源：广告、回调与奖励参数，奖励结果经updateResult交回
 */
public interface RewardProvider {
    AdModel getAdModel();

    BYBaseCallBack getCloseCallBack();

    RewardVideoADListener getAdListener();

    AdController getAdController();

    BYBaseCallBack getExposeCallBack();

    LTAdRewardOptions getRewardOptions();

    TouchGuide getTouchGuide();

    void updateResult(LTAdRewardResult result);
}
