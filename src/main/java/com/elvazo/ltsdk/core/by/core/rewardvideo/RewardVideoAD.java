/*
 * Reward video ad object. It holds the ad data, options and listener given at construction and
 * creates its own AdController. On showAD it publishes itself as the page's provider and starts
 * RewardVideoActivity. The page later reports the reward through updateResult and releases the
 * controller through the close callback.
 */
package com.elvazo.ltsdk.core.by.core.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvazo.ltsdk.core.by.activity.BaseRewardActivity;
import com.elvazo.ltsdk.core.by.activity.RewardVideoActivity;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.core.AdController;
import com.elvazo.ltsdk.core.by.core.TouchGuide;
import com.elvazo.ltsdk.core.by.core.model.AdModel;

/**
 * 激励视频广告：接入方以广告数据、奖励参数与回调创建，showAD打开激励页面；
 * 页面经RewardProvider取得这些，奖励结果交回后由getRewardResult取得
 */
public class RewardVideoAD implements RewardProvider {
    private final Context context;
    private final AdModel adModel;
    private final LTAdRewardOptions rewardOptions;
    private final RewardVideoADListener adListener;
    private final AdController adController;
    private final TouchGuide touchGuide = new TouchGuide();
    /**
     * Null until the page calls updateResult.
     */
    private LTAdRewardResult rewardResult;

    public RewardVideoAD(Context context, AdModel adModel, LTAdRewardOptions rewardOptions, RewardVideoADListener adListener) {
        this.context = context;
        this.adModel = adModel;
        this.rewardOptions = rewardOptions;
        this.adListener = adListener;
        // One controller per ad, released by the close callback.
        this.adController = new AdController(context);
    }

    /**
     * 打开激励页面
     */
    public void showAD() {
        // The page finds this object through a static field rather than the intent, so a later
        // showAD on another ad replaces it.
        BaseRewardActivity.rewardProvider = this;
        Intent intent = new Intent(context, RewardVideoActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 奖励结果，onReward回调时已更新
     */
    public LTAdRewardResult getRewardResult() {
        return rewardResult;
    }

    @Override
    public AdModel getAdModel() {
        return adModel;
    }

    /**
     * 页面关闭时释放广告
     */
    @Override
    public BYBaseCallBack getCloseCallBack() {
        // Every call returns a new callback, but all of them release the same controller.
        return new BYBaseCallBack() {
            @Override
            public void call() {
                adController.release();
            }
        };
    }

    @Override
    public RewardVideoADListener getAdListener() {
        return adListener;
    }

    @Override
    public AdController getAdController() {
        return adController;
    }

    /**
     * 曝光由页面上报，这里不再处理
     */
    @Override
    public BYBaseCallBack getExposeCallBack() {
        return null;
    }

    @Override
    public LTAdRewardOptions getRewardOptions() {
        return rewardOptions;
    }

    @Override
    public TouchGuide getTouchGuide() {
        return touchGuide;
    }

    @Override
    public void updateResult(LTAdRewardResult result) {
        rewardResult = result;
    }
}
