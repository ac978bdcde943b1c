/*
 * Connects the same external network's splash ads to the host SDK's custom splash adapter.
 * loadCustomNetworkAd checks appId and placeId, initCheck initializes through QcInitAdapter, and
 * loadAd requests one splash ad, storing it in ltSplashAd and reporting its eCPM and outcome to
 * mLoadListener. show forwards show and click events to mImpressionListener and turns render
 * failure, close and skip into onSplashAdDismiss, using isDismissed to report at most one dismiss
 * per show. Unlike a silent refusal, show with no ready ad also reports a dismiss. destroy marks
 * the ad dismissed and releases it.
 */
package com.elvazo.qcadapter.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvazo.qcadapter.LtmbLogUtils;
import com.elvazo.qcadapter.init.QcInitAdapter;
import com.elvazo.qcadapter.init.QcInitCallBack;
import com.yd.saas.base.custom.spread.CustomSpreadAdapter;

import java.util.Map;

import ad.AdSlot;

import sdk.AdManager;

import splash.SplashAd;
import splash.SplashAdInteractionListener;
import splash.SplashAdLoadListener;

public class QcSplashAdapter extends CustomSpreadAdapter {

    private SplashAd ltSplashAd;
    /**
     * Shared by show, every dismiss path and destroy; a dismiss fires only while it is false and
     * sets it true, and destroy sets it true so later callbacks or failed shows report nothing.
     */
    private volatile boolean isDismissed = false;

    private static final String TAG = "LTAdSdk-log-qc";

    /**
     * A failed init reports code "0" to the load listener and skips the ad request; a successful
     * init goes on to loadAd with the placement id.
     */
    private void initCheck(Activity activity, final String appId, final String adId) {
        QcInitAdapter.getInstance().init(activity, appId, new QcInitCallBack() {
            @Override
            public void success() {
                LtmbLogUtils.d("SDK初始化成功，开始加载广告");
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

    private void loadAd(String placeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setPlaceId(placeId)
                .setAdCount(1)
                .build();
        // Asks for a single ad; a null result from onLoaded counts as no fill and is reported with
        // code "0".
        AdManager.getInstance().loadSplashAd(adSlot, new SplashAdLoadListener() {
            @Override
            public void onLoaded(SplashAd splashAd) {
                if (splashAd != null) {
                    ltSplashAd = splashAd;
                    LtmbLogUtils.d("开屏广告加载成功，ecpm=" + splashAd.getEcpm());
                    // The int cast truncates any fractional eCPM, e.g. 8.7 becomes 8.
                    setECPM((int) splashAd.getEcpm());
                    if (mLoadListener != null) {
                        mLoadListener.onAdDataLoaded();
                    }
                } else {
                    LtmbLogUtils.d("开屏广告加载失败：无广告填充");
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("0", "not ad fill");
                    }
                }
            }

            @Override
            public void onAdLoadFailed(int code, String errMsg) {
                LtmbLogUtils.d("开屏广告加载失败：code=" + code + "，error=" + errMsg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(code + "", errMsg);
                }
            }
        });
    }

    @Override
    public void destroy() {
        LtmbLogUtils.d("销毁开屏广告");
        // The flag is set before release, so once destroyed, neither a late callback nor a show
        // with no ad can report another dismiss.
        isDismissed = true;
        if (ltSplashAd != null) {
            ltSplashAd.destroy();
            ltSplashAd = null;
        }
    }

    /**
     * 加载广告
     *
     * @param activity 上下文
     * @param localMap 包含 appId 和 placeId 的参数
     * @param extrasMap 未使用
     */
    @Override
    public void loadCustomNetworkAd(Activity activity, Map<String, Object> localMap, Map<String, Object> extrasMap) {
        // Checks run in order (null map, appId, placeId); each failure reports code "0" with its
        // own message and returns before any SDK init.
        if (localMap == null) {
            LtmbLogUtils.d("loadCustomNetworkAd失败：map参数为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "map param is null");
            }
            return;
        }
        // A non-String value under either key throws ClassCastException at these casts instead of
        // going to the error listener.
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
        LtmbLogUtils.d("开始加载开屏广告：appId=" + appId + "，placeId=" + adId);
        initCheck(activity, appId, adId);
    }

    /**
     * 展示广告
     *
     * @param viewGroup 展示广告的容器
     */
    @Override
    public void show(ViewGroup viewGroup) {
        // With no ready ad, a dismiss is reported instead of nothing, but only if none was
        // reported yet, e.g. the first failed show after construction dismisses, while a second in
        // a row or one after destroy does not.
        if (ltSplashAd == null || !ltSplashAd.isReady()) {
            LtmbLogUtils.d("开屏广告展示失败：广告为空或未就绪");
            if (mImpressionListener != null && !isDismissed) {
                isDismissed = true;
                mImpressionListener.onSplashAdDismiss();
            }
            return;
        }
        // Reset only on the ready path, so each real show can report its own single dismiss.
        isDismissed = false;
        ltSplashAd.setInteractionListener(new SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                LtmbLogUtils.d("开屏广告展示成功");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                LtmbLogUtils.d("开屏广告被点击");
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdRenderFail(int code, String errMsg) {
                LtmbLogUtils.d("开屏广告渲染失败：code=" + code + "，error=" + errMsg);
                // A render failure ends the splash like a close does, through the same once-only
                // dismiss.
                if (mImpressionListener != null && !isDismissed) {
                    isDismissed = true;
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onClosed() {
                LtmbLogUtils.d("开屏广告被关闭");
                if (mImpressionListener != null && !isDismissed) {
                    isDismissed = true;
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdSkip() {
                LtmbLogUtils.d("开屏广告被跳过");
                if (mImpressionListener != null && !isDismissed) {
                    isDismissed = true;
                    mImpressionListener.onSplashAdDismiss();
                }
            }
        });
        // The listener is attached first, so callbacks fired during showAd reach it.
        ltSplashAd.showAd(viewGroup);
    }
}
