/*
 * Connects an external reward-video network to the host SDK's custom reward-video adapter.
 * loadCustomNetworkAd checks the local map for appId and placeId, and initCheck then initializes
 * the network through the QcInitAdapter singleton. On success, loadAd requests one ad and reports
 * its eCPM and the load outcome to mLoadListener. The loaded ad lives in ltRewardVideoAd: show
 * attaches callbacks that forward to mImpressionEventListener before playing, and destroy releases
 * and clears it. show plays nothing unless a load has stored a ready ad and destroy has not run
 * since.
 */
package com.elvazo.qcadapter.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.elvazo.qcadapter.LtmbLogUtils;
import com.elvazo.qcadapter.init.QcInitAdapter;
import com.elvazo.qcadapter.init.QcInitCallBack;
import com.yd.saas.base.custom.rewardvideo.CustomRewardVideoAdapter;

import java.util.Map;

import sdk.AdManager;

import reward.RewardVideoAdLoadListener;
import reward.RewardVideoAd;
import reward.RewardVideoInteractionListener;

import ad.AdSlot;

public class QcRewardVideoAdapter extends CustomRewardVideoAdapter {


    /**
     * Set only by a non-null onLoaded result and cleared by destroy; while it is null, show
     * returns without playing.
     */
    private RewardVideoAd ltRewardVideoAd;
    /**
     * Guards onRewardedVideoAdClosed so a skip followed by a close reports it once per show.
     */
    private volatile boolean isClosed = false;

    /**
     * Every load goes through SDK init first; a failed init reports code "0" to the load listener
     * and no ad request is made.
     */
    private void initCheck(Context context, final String appId, final String adId) {
        QcInitAdapter.getInstance().init(context, appId, new QcInitCallBack() {
            @Override
            public void success() {
                LtmbLogUtils.d("SDK初始化成功，开始加载激励视频");
                loadAd(adId);
            }

            @Override
            public void fail() {
                LtmbLogUtils.d("SDK初始化失败");
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("0", "ltmb sdk init fail");
                }
            }
        });
    }

    /**
     * Requests exactly one ad for the placement; a non-null result is stored and reported as
     * loaded, while a null result counts as no fill with code "0".
     */
    private void loadAd(String placeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setPlaceId(placeId)
                .setAdCount(1)
                .build();
        AdManager.getInstance().loadRewardVideoAd(adSlot, new RewardVideoAdLoadListener() {
            @Override
            public void onLoaded(RewardVideoAd rewardVideoAd) {
                if (rewardVideoAd != null) {
                    ltRewardVideoAd = rewardVideoAd;
                    LtmbLogUtils.d("激励视频加载成功，ecpm=" + rewardVideoAd.getEcpm());
                    // Cast to int for setECPM, so a fractional eCPM is truncated toward zero, e.g.
                    // 12.9 becomes 12.
                    setECPM((int) rewardVideoAd.getEcpm());
                    if (mLoadListener != null) {
                        mLoadListener.onAdDataLoaded();
                    }
                } else {
                    LtmbLogUtils.d("激励视频加载失败：无广告填充");
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("0", "not ad fill");
                    }
                }
            }

            @Override
            public void onAdLoadFailed(int code, String errMsg) {
                LtmbLogUtils.d("激励视频加载失败：code=" + code + "，error=" + errMsg);
                if (mLoadListener != null) {
                    // The numeric SDK code is forwarded as a string, e.g. 40001 becomes "40001".
                    mLoadListener.onAdLoadError(code + "", errMsg);
                }
            }
        });
    }

    @Override
    public void destroy() {
        LtmbLogUtils.d("销毁激励视频");
        // The null check lets destroy run before any load, or a second time, without touching a
        // released ad; clearing the field makes a later show return early.
        if (ltRewardVideoAd != null) {
            ltRewardVideoAd.destroy();
            ltRewardVideoAd = null;
        }
        // The superclass cleanup runs only after the network ad has been released.
        super.destroy();
    }

    /**
     * 加载广告
     *
     * @param context 上下文
     * @param localMap 包含 appId 和 placeId 的参数
     * @param extrasMap 未使用
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> localMap, Map<String, Object> extrasMap) {
        // Checks run in order (null map, then appId, then placeId); each failure reports code "0"
        // with its own message and stops before SDK init.
        if (localMap == null) {
            LtmbLogUtils.d("loadCustomNetworkAd失败：map参数为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "map param is null");
            }
            return;
        }
        // Values are cast straight to String, so a non-String entry under either key throws
        // ClassCastException rather than producing a load error.
        String appId = (String) localMap.get("appId");
        String adId = (String) localMap.get("placeId");
        if (appId == null || appId.isEmpty()) {
            LtmbLogUtils.d("loadCustomNetworkAd失败：appId为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "appId is null or empty");
            }
            return;
        }
        if (adId == null || adId.isEmpty()) {
            LtmbLogUtils.d("loadCustomNetworkAd失败：placeId为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "placeId is null or empty");
            }
            return;
        }
        LtmbLogUtils.d("开始加载激励视频：appId=" + appId + "，placeId=" + adId);
        initCheck(context, appId, adId);
    }

    /**
     * 展示广告
     *
     * @param activity 展示广告的Activity
     */
    @Override
    public void show(Activity activity) {
        // A missing or unready ad is refused here with only a log line, so no impression or
        // failure callback reaches the host.
        if (ltRewardVideoAd == null || !ltRewardVideoAd.isReady()) {
            LtmbLogUtils.d("激励视频展示失败：广告为空或未就绪");
            return;
        }
        // Reset, so this new show can report its own single close.
        isClosed = false;
        // A new listener is attached on every show, so its callbacks read isClosed as it was reset
        // just above.
        ltRewardVideoAd.setInteractionListener(new RewardVideoInteractionListener() {
            @Override
            public void onAdShow() {
                LtmbLogUtils.d("激励视频展示成功");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onAdClicked() {
                LtmbLogUtils.d("激励视频被点击");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onClosed() {
                LtmbLogUtils.d("激励视频被关闭");
                // With no impression listener the flag is left false, so a close arriving after
                // the listener is set could still be reported.
                if (mImpressionEventListener != null && !isClosed) {
                    isClosed = true;
                    mImpressionEventListener.onRewardedVideoAdClosed();
                }
            }

            // A skip is reported as a close; with the close after it, the caller still sees one
            // end-of-play event.
            @Override
            public void onSkip() {
                LtmbLogUtils.d("激励视频被跳过");
                if (mImpressionEventListener != null && !isClosed) {
                    isClosed = true;
                    mImpressionEventListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onRewardVerify(boolean isVerify, Map<String, Object> extra) {
                LtmbLogUtils.d("激励视频奖励验证：isVerify=" + isVerify);
                // Only a verified reward is forwarded; isVerify false is logged and dropped.
                if (isVerify && mImpressionEventListener != null) {
                    mImpressionEventListener.onReward();
                }
            }

            @Override
            public void onAdRenderFail(int code, String errMsg) {
                LtmbLogUtils.d("激励视频渲染失败：code=" + code + "，error=" + errMsg);
                if (mImpressionEventListener != null) {
                    // A render failure reports a play failure but leaves isClosed unset, so a
                    // later close or skip still reports one close.
                    mImpressionEventListener.onRewardedVideoAdPlayFailed(code + "", errMsg);
                }
            }
        });
        // Because the listener is attached first, callbacks raised during showAd find it already
        // in place.
        ltRewardVideoAd.showAd(activity);
    }

}
