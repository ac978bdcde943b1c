/*
 * Connects the ad SDK's banner ad to the host's custom banner adapter base. A load call checks
 * appId and placeId from the local map and asks the shared init adapter to start the SDK. It then
 * requests exactly one banner; a non-null result is stored, its eCPM reported and the load
 * listener told, while every failure goes to that listener's error method. The host later calls
 * getBannerView, which wraps the stored ad in a new FrameLayout, forwards show, click and close
 * events to the impression listener and shows the ad in that container; destroy releases both.
 */
package com.elvazo.qcadapter.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elvazo.qcadapter.LtmbLogUtils;
import com.elvazo.qcadapter.init.QcInitAdapter;
import com.elvazo.qcadapter.init.QcInitCallBack;
import com.yd.saas.base.custom.banner.CustomBannerAdapter;

import java.util.Map;

import adbanner.BannerAd;
import adbanner.BannerAdInteractionListener;
import adbanner.BannerAdLoadListener;

import adbase.AdRequest;

import adsdk.AdSdkManager;

public class QcBannerAdapter extends CustomBannerAdapter {

    /**
     * Kept so getBannerView can build its container later; it is assigned on every load call, even
     * one that then fails validation.
     */
    private Context context;
    private FrameLayout bannerContainer;
    /**
     * Set only by a load that returns a non-null ad; while it is null, getBannerView returns null.
     */
    private BannerAd ltBannerAd;

    public void loadCustomNetworkAd(Context context, Map<String, Object> localMap, Map<String, Object> extrasMap) {
        this.context = context;

        // A null map is reported as error "0" and stops before any SDK init is tried.
        if (localMap == null) {
            LtmbLogUtils.d("loadCustomNetworkAd失败：map参数为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "map param is null");
            }
            return;
        }
        // 用于初始化sdk
        String appId = (String) localMap.get("appId");
        // The cast throws ClassCastException if a value in the map is not a String, since the map
        // is typed Object.
        String placeId = (String) localMap.get("placeId");

        // An empty appId is rejected the same way as a missing one, so init is never called with
        // it.
        if(appId == null || appId.isEmpty()){
            LtmbLogUtils.d("loadCustomNetworkAd失败：appId为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "appId is null or empty");
            }
            return;
        }

        if(placeId == null || placeId.isEmpty()){
            LtmbLogUtils.d("loadCustomNetworkAd失败：placeId为空");
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("0", "placeId is null or empty");
            }
            return;
        }

        LtmbLogUtils.d("开始加载Banner广告：appId=" + appId + "，placeId=" + placeId);

        // 执行SDK初始化检查
        initCheck(context, appId, placeId);
    }

    /**
     * 进行SDK初始化检查
     */
    private void initCheck(Context context, String appId, String adId) {
        // 调用初始化适配器
        QcInitAdapter.getInstance().init(context, appId, new QcInitCallBack() {
            // May run at once inside init when the SDK is already up, or later from the SDK
            // callback or the init adapter's waiting queue.
            @Override
            public void success() {
                LtmbLogUtils.d("SDK初始化成功，开始加载Banner广告");
                loadAd(context, adId);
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
     * 加载Banner广告
     */
    private void loadAd(Context context, String adId) {
        // 构建广告请求
        AdRequest adRequest = new AdRequest.Builder()
                .setPlaceId(adId)
                .setAdCount(1)
                .build();

        // 请求广告
        AdSdkManager.getInstance().loadBannerAd(adRequest, new BannerAdLoadListener() {

            // The SDK's int code is turned into a string for the host, so 3 becomes "3".
            @Override
            public void onAdLoadFailed(int code, String msg) {
                LtmbLogUtils.d("Banner广告加载失败：code=" + code + "，error=" + msg);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(code + "", msg);
                }
            }

            public void onLoaded(BannerAd bannerAd) {
                // 广告加载回调
                if (bannerAd != null) {
                    ltBannerAd = bannerAd;
                    LtmbLogUtils.d("Banner广告加载成功，ecpm=" + bannerAd.getEcpm());
                    // If getEcpm returns a fractional value, the int cast truncates it, so 12.9
                    // becomes 12.
                    setECPM((int) bannerAd.getEcpm());
                    if (mLoadListener != null) {
                        mLoadListener.onAdDataLoaded();
                    }
                } else {
                    // A successful callback with a null ad counts as no fill and is reported with
                    // code "0".
                    LtmbLogUtils.d("Banner广告加载失败：无广告填充");
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("0", "not ad fill");
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {
        LtmbLogUtils.d("销毁Banner广告");
        // The null check and reset let destroy run twice, or before any load, without calling into
        // a released ad.
        if (ltBannerAd != null) {
            ltBannerAd.destroy();
            ltBannerAd = null;
        }
        bannerContainer = null;
        // Local cleanup runs first, then the base class's own teardown.
        super.destroy();
    }

    /**
     * Each call builds a fresh container and attaches a new interaction listener, so two calls
     * show the same ad in two different containers.
     */
    public View getBannerView() {
        if (context == null || ltBannerAd == null) {
            return null;
        }
        // 创建广告容器
        bannerContainer = new FrameLayout(context);
        // The container fills its parent's width and takes the banner's own height.
        bannerContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        // Render failures are only logged; the host learns of show, click and close through
        // mImpressionEventListener alone.
        ltBannerAd.setInteractionListener(new BannerAdInteractionListener() {

            public void onAdRenderFail(int code, String msg) {
                LtmbLogUtils.d("Banner广告渲染失败：code=" + code + "，error=" + msg);
            }

            public void onAdShow() {
                LtmbLogUtils.d("Banner广告展示成功");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdShow();
                }
            }

            public void onAdClicked() {
                LtmbLogUtils.d("Banner广告被点击");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClicked();
                }
            }

            public void onClosed() {
                LtmbLogUtils.d("Banner广告被关闭");
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onBannerAdClose();
                }
            }
        });

        //显示广告
        ltBannerAd.showAd(bannerContainer);

        // 返回广告视图，如果获取为空则返回null
        if (bannerContainer == null) {
            LtmbLogUtils.d("getBannerView：bannerContainer为空");
            return null;
        }
        return bannerContainer;
    }
}
