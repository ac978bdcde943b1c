/*
 * Loads feed ads from the SDK for the mixed-native framework. loadExpress and loadNative both take
 * appId and placeId from serverExtra and report onNativeAdLoadError with code 0 on the first
 * missing value. They then start the SDK through QcInitAdapter and, only on success, request one
 * ad. A loaded ad is wrapped in QcCustomNativeAd, and its SDK interaction callbacks are forwarded
 * to the wrapper's event listener before onNativeAdLoaded hands the wrapper over. Each of the
 * failure branches shown (bad extras, init failure, a null ad, a failed load) ends in
 * onNativeAdLoadError.
 */
package com.elvazo.qcadapter.nativead;

import android.content.Context;

import com.elvazo.qcadapter.LtmbLogUtils;
import com.elvazo.qcadapter.init.QcInitAdapter;
import com.elvazo.qcadapter.init.QcInitCallBack;
import com.yd.saas.base.custom.mixnative.CustomMixNativeEventListener;
import com.yd.saas.base.custom.mixnative.CustomMixNativeHandler;
import com.yd.saas.base.custom.mixnative.CustomNativeAd;

import java.util.Map;

import sdk.AdSdk;

import feed.NativeAd;
import feed.NativeAdInteractionListener;
import feed.NativeAdLoadListener;

import slot.AdSlot;

/**
 * 信息流广告处理类
 */
public class QcMixNativeHandler extends CustomMixNativeHandler {

    /**
     * load必须调用onNativeAdLoaded或onNativeAdLoadError其中一个回调
     *
     * @param context
     * @param serverExtra 包含appId和placeId的extra参数
     * @param width       建议宽度
     * @param height      建议高度
     */
    @Override
    public void loadExpress(Context context, Map<String, Object> serverExtra, float width, float height) {
        if (serverExtra == null) {
            LtmbLogUtils.d("loadExpress失败：serverExtra参数为空");
            onNativeAdLoadError(0, "serverExtra param is null");
            return;
        }
        // A non-String value under either key makes the cast throw ClassCastException, which is
        // not caught here.
        String appId = (String) serverExtra.get("appId");
        String placeId = (String) serverExtra.get("placeId");

        // Null and empty are both rejected; appId is checked before placeId, so only the first
        // problem is reported.
        if (appId == null || appId.isEmpty()) {
            LtmbLogUtils.d("loadExpress失败：appId为空");
            onNativeAdLoadError(0, "appId is null or empty");
            return;
        }
        if (placeId == null || placeId.isEmpty()) {
            LtmbLogUtils.d("loadExpress失败：placeId为空");
            onNativeAdLoadError(0, "placeId is null or empty");
            return;
        }

        LtmbLogUtils.d("开始加载信息流模板渲染广告：appId=" + appId + "，placeId=" + placeId
                + "，width=" + width + "，height=" + height);
        // The casts drop fractions, so 320.7 becomes 320; a size that ends up 0 or below is not
        // sent to the slot.
        initAndLoadDrawAd(context, appId, placeId, (int) width, (int) height);
    }

    /**
     * load必须调用onNativeAdLoaded或onNativeAdLoadError其中一个回调
     *
     * @param context
     * @param serverExtra 包含appId和placeId的extra参数
     */
    @Override
    public void loadNative(Context context, Map<String, Object> serverExtra) {
        if (serverExtra == null) {
            LtmbLogUtils.d("loadNative失败：serverExtra参数为空");
            onNativeAdLoadError(0, "serverExtra param is null");
            return;
        }
        String appId = (String) serverExtra.get("appId");
        String placeId = (String) serverExtra.get("placeId");

        if (appId == null || appId.isEmpty()) {
            LtmbLogUtils.d("loadNative失败：appId为空");
            onNativeAdLoadError(0, "appId is null or empty");
            return;
        }
        if (placeId == null || placeId.isEmpty()) {
            LtmbLogUtils.d("loadNative失败：placeId为空");
            onNativeAdLoadError(0, "placeId is null or empty");
            return;
        }

        LtmbLogUtils.d("开始加载信息流自渲染广告：appId=" + appId + "，placeId=" + placeId);
        // This path asks for no size: the overload below passes 0x0.
        initAndLoadDrawAd(context, appId, placeId);
    }

    private void initAndLoadDrawAd(Context context, String appId, String placeId) {
        initAndLoadDrawAd(context, appId, placeId, 0, 0);
    }

    private void initAndLoadDrawAd(Context context, String appId, String placeId, int width, int height) {
        // The ad request waits for the init callback; a failed init becomes a load error with code
        // 0.
        QcInitAdapter.getInstance().init(context, appId, new QcInitCallBack() {
            @Override
            public void success() {
                LtmbLogUtils.d("SDK初始化成功，开始加载信息流广告");
                // width and height are captured by the callback and used after initialisation
                // finishes.
                loadDrawAd(placeId, width, height);
            }

            @Override
            public void fail() {
                LtmbLogUtils.d("SDK初始化失败");
                onNativeAdLoadError(0, "ltmb sdk init fail");
            }
        });
    }

    private void loadDrawAd(String placeId, int width, int height) {
        // One ad per request.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setPlaceId(placeId)
                .setAdCount(1);
        // Both sides must be positive; for example, 320x0 leaves the slot without a size.
        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }
        AdSlot adSlot = builder.build();

        AdSdk.getInstance().loadNativeAd(adSlot, new NativeAdLoadListener() {
            @Override
            public void onLoaded(NativeAd ad) {
                // A null ad is reported as no fill.
                if (ad == null) {
                    LtmbLogUtils.d("信息流广告加载失败：无广告填充");
                    onNativeAdLoadError(0, "not ad fill");
                    return;
                }

                LtmbLogUtils.d("信息流广告加载成功：ecpm=" + ad.getEcpm()
                        + "，isExpress=" + ad.isExpress());

                // Uses the handler's own getContext(), not the context passed to the load call.
                CustomNativeAd customNativeAd = new QcCustomNativeAd(getContext(), ad);

                // Each callback looks up the event listener when the event fires, so events
                // arriving while no listener is attached are only logged.
                ad.setInteractionListener(new NativeAdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        LtmbLogUtils.d("信息流广告被点击");
                        CustomMixNativeEventListener eventListener = customNativeAd.getEventListener();
                        if (eventListener != null) {
                            eventListener.onNativeAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LtmbLogUtils.d("信息流广告展示");
                        CustomMixNativeEventListener eventListener = customNativeAd.getEventListener();
                        if (eventListener != null) {
                            eventListener.onNativeAdShow();
                        }
                    }

                    @Override
                    public void onAdRenderFail(int code, String error) {
                        LtmbLogUtils.d("信息流广告渲染失败：code=" + code + "，error=" + error);
                        CustomMixNativeEventListener eventListener = customNativeAd.getEventListener();
                        if (eventListener != null) {
                            eventListener.onNativeAdError(code, error);
                        }
                    }

                    @Override
                    public void onClosed() {
                        LtmbLogUtils.d("信息流广告被关闭");
                        CustomMixNativeEventListener eventListener = customNativeAd.getEventListener();
                        if (eventListener != null) {
                            eventListener.onNativeAdClose();
                        }
                    }
                });

                // Reported after the interaction listener is attached.
                onNativeAdLoaded(customNativeAd);

            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                LtmbLogUtils.d("信息流广告加载失败：code=" + code + "，error=" + message);
                // The SDK's code and message are passed on unchanged.
                onNativeAdLoadError(code, message);
            }
        });
    }
}
