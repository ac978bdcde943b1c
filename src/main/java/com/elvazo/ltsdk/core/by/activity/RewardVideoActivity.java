/*
 * Inflates the reward layout, binds each view field the base class uses, and only then calls
 * showAd.
 */
package com.elvazo.ltsdk.core.by.activity;

import android.os.Bundle;

import com.elvazo.ltsdk.core.by.R;

/**
 * 激励视频页面：设置布局，绑定播放器、图片、音量、倒计时与奖励提示后展示广告
 */
public class RewardVideoActivity extends BaseRewardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because findViewById returns null for every id before it.
        setContentView(R.layout.ltmb_ad_by_activity_reward);
        videoPlayer = findViewById(R.id.vp_arp_video);
        rewardImage = findViewById(R.id.iv_arp_image);
        volumeLayout = findViewById(R.id.rl_arp_volume);
        volumeView = findViewById(R.id.iv_arp_volume);
        exposeLayout = findViewById(R.id.rl_rsi_expose);
        countdownText = findViewById(R.id.tv_rsi_countdown);
        circleProgress = findViewById(R.id.cp_rsi_progress);
        rewardTipView = findViewById(R.id.tv_arp_reward_tip);
        // showAd runs last, after every view field is assigned.
        showAd();
    }
}
