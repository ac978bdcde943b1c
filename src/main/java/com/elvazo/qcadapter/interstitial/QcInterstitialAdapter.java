/*
 * Connects the ad SDK's interstitial ad to the host's custom interstitial adapter base.
 * loadCustomNetworkAd checks appId and placeId from the local map, waits for the shared init
 * adapter and then requests exactly one interstitial. A non-null result is stored, its eCPM
 * reported and the load listener told, while failures go to that listener's error method with code
 * "0" or the SDK's own code. show displays the stored ad on the given activity only if it exists
 * and reports ready, after attaching a listener that forwards show, click and close events to the
 * impression listener; destroy releases the ad.
 */
package com.elvazo.qcadapter.interstitial;

import android.app.Activity;
import android.content.Context;

import com.elvazo.qcadapter.LtmbLogUtils;
import com.elvazo.qcadapter.init.QcInitAdapter;
import com.elvazo.qcadapter.init.QcInitCallBack;
import com.yd.saas.base.custom.Interstitial.CustomInterstitialAdapter;

import java.util.Map;

import adbase.AdRequest;

import adinterstitial.InterstitialAd;
import adinterstitial.InterstitialAdInteractionListener;
import adinterstitial.InterstitialAdLoadListener;

import adsdk.AdSdkManager;

public class QcInterstitialAdapter extends CustomInterstitialAdapter {

    /**
     * Null until a load returns an ad and again after destroy; show checks it before use.
     */
    private InterstitialAd ltInterstitialAd;

    /**
     * Unlike the banner adapter, the context is not kept; it goes straight to init, because
     * showing uses the Activity passed to show.
     */
    public void loadCustomNetworkAd(Context context, Map<String, Object> localMap, Map<String, Object> extrasMap) {
        // A null map is reported as error "0" and stops before any SDK init is tried.
        if (localMap == null) {
            LtmbLogUtils.d("loadCustomNetworkAd失败：map参数为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "map param is null");
            }
            return;
        }

        // The casts throw ClassCastException if a map value is not a String.
        String appId = (String) localMap.get("appId");
        String placeId = (String) localMap.get("placeId");

        // An empty appId or placeId is rejected the same way as a missing one.
        if (appId == null || appId.isEmpty()) {
            LtmbLogUtils.d("loadCustomNetworkAd失败：appId为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "appId is null or empty");
            }
            return;
        }

        if (placeId == null || placeId.isEmpty()) {
            LtmbLogUtils.d("loadCustomNetworkAd失败：placeId为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "placeId is null or empty");
            }
            return;
        }

        LtmbLogUtils.d("开始加载插屏广告：appId=" + appId + "，placeId=" + placeId);

        // 执行SDK初始化检查
        initCheck(context, appId, placeId);
    }

    /**
     * 进行SDK初始化检查
     */
    private void initCheck(Context context, String appId, String adId) {
        // The callback may run synchronously when the SDK is already up, or later once a running
        // init ends.
        QcInitAdapter.getInstance().init(context, appId, new QcInitCallBack() {
            @Override
            public void success() {
                LtmbLogUtils.d("SDK初始化成功，开始加载插屏广告");
                // Only the placement id is needed for the request; appId was used up by init.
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
     * 加载插屏广告
     */
    private void loadAd(String adId) {
        // 构建广告请求
        AdRequest adRequest = new AdRequest.Builder()
                .setPlaceId(adId)
                .setAdCount(1)
                .build();

        // 请求插屏广告
        AdSdkManager.getInstance().loadInterstitialAd(adRequest, new InterstitialAdLoadListener() {

            @Override
            public void onAdLoadFailed(int code, String msg) {
                LtmbLogUtils.d("插屏广告加载失败：code=" + code + "，error=" + msg);
                if (mLoadListener != null) {
                    // The SDK's int code is passed on as a string, so 3 becomes "3".
                    mLoadListener.onAdLoadError(code + "", msg);
                }
            }

            public void onLoaded(InterstitialAd interstitialAd) {
                if (interstitialAd != null) {
                    ltInterstitialAd = interstitialAd;
                    LtmbLogUtils.d("插屏广告加载成功，ecpm=" + interstitialAd.getEcpm());
                    // If getEcpm returns a fractional value, the int cast truncates it, so 12.9
                    // becomes 12.
                    setECPM((int) interstitialAd.getEcpm());
                    if (mLoadListener != null) {
                        mLoadListener.onAdDataLoaded();
                    }
                } else {
                    // A successful callback with a null ad counts as no fill and is reported with
                    // code "0".
                    LtmbLogUtils.d("插屏广告加载失败：无广告填充");
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("0", "not ad fill");
                    }
                }
            }
        });
    }

    public void show(Activity activity) {
        // Both checks must pass; a loaded ad that is not ready is treated like no ad.
        if (ltInterstitialAd != null && ltInterstitialAd.isReady()) {
            // A new listener is attached on each show, just before showAd, so this display's
            // events reach the impression listener.
            ltInterstitialAd.setInteractionListener(new InterstitialAdInteractionListener() {

                // Render failures are only logged and are not passed to the host.
                public void onAdRenderFail(int code, String msg) {
                    LtmbLogUtils.d("插屏广告渲染失败：code=" + code + "，error=" + msg);
                }

                public void onAdShow() {
                    LtmbLogUtils.d("插屏广告展示成功");
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onInterstitialAdShow();
                    }
                }

                public void onAdClicked() {
                    LtmbLogUtils.d("插屏广告被点击");
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onInterstitialAdClicked();
                    }
                }

                public void onClosed() {
                    LtmbLogUtils.d("插屏广告被关闭");
                    if (mImpressionEventListener != null) {
                        mImpressionEventListener.onInterstitialAdClose();
                    }
                }
            }

            );
            //展示广告
            ltInterstitialAd.showAd(activity);
        } else {
            // In this case the host gets no callback; the call only logs.
            LtmbLogUtils.d("插屏广告展示失败：广告为空或未就绪");
        }
    }

    @Override
    public void destroy() {
        LtmbLogUtils.d("销毁插屏广告");
        // The null check and reset let destroy run twice, or before any load, without calling into
        // a released ad.
        if (ltInterstitialAd != null) {
            ltInterstitialAd.destroy();
            ltInterstitialAd = null;
        }
        // Local cleanup runs first, then the base class's own teardown.
        super.destroy();
    }
}
