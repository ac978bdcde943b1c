/*
 * Wraps one loaded feed NativeAd from the ad SDK so the mixed-native framework can read its bid
 * price, creative data and express flag, and can display it. createNativeMaterial builds a
 * QcNativeMaterial over the ad's NativeAdData, mapping each field to a NativeMaterial getter;
 * download details go through QcNativeAdAppInfo when the data's ad type is 1. For self-rendered
 * (non-express) ads, renderAdContainer must run before render, because render only acts once
 * nativeAdView has been stored. render then installs a NativeAdRender rooted at that container and
 * shows the ad. getAdMediaView takes a separate route: it shows the ad once in a lazily built
 * FrameLayout held on the outer object.
 */
package com.elvazo.qcadapter.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.elvazo.qcadapter.LtmbLogUtils;
import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.custom.mixnative.CustomNativeAd;
import com.yd.saas.common.util.feature.Size;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import render.NativeAdRender;

import feed.NativeAd;

import material.NativeAdData;

/**
 * 信息流自定义广告
 */
public class QcCustomNativeAd extends CustomNativeAd<NativeAd> {

    /**
     * Set by the constructor and used only by QcNativeMaterial.getAdMediaView; the bidding and
     * express checks read getNativeAd() from the base class instead.
     */
    private NativeAd ad;

    /**
     * Left empty; the constructor already stores the ad and context.
     */
    @Override
    public void init(@NonNull NativeAd ad) {
    }

    @Override
    public NativeMaterial createNativeMaterial(@NonNull NativeAd ad) {
        // Missing ad data still yields a material, whose getters then fall back to null, 0, a 0x0
        // size, an empty image list or the "查看详情" text.
        if (ad.getAdData() == null) {
            return new QcNativeMaterial(null);
        }
        return new QcNativeMaterial(ad.getAdData());
    }

    @Override
    public int getC2SBiddingECPM() {
        NativeAd ad = getNativeAd();
        if (ad != null) {
            // The int cast drops any fraction, so an eCPM of 12.9 is reported as 12; with no ad
            // the bid is 0.
            return (int) ad.getEcpm();
        }
        return 0;
    }

    @Override
    public boolean isNativeExpress() {
        // Reports false when there is no ad, so that case is treated as self-rendered.
        NativeAd ad = getNativeAd();
        return ad != null && ad.isExpress();
    }

    /**
     * 进行渲染，自渲染广告绑定容器后展示
     */
    @Override
    public void render(NativeAd data, NativePrepareInfo nativePrepareInfo) {
        // render works only for self-rendered ads; express ads and calls made before
        // renderAdContainer fall through with no effect.
        if(data == null) return;

        // nativeAdView is non-null only after renderAdContainer has run.
        if (!data.isExpress() && nativeAdView != null) {
            data.setAdRender(new NativeAdRender(context,data.getAdData()) {

                @Override
                public ViewGroup getRootView() {
                    // The SDK renders into the container the framework handed to
                    // renderAdContainer.
                    return nativeAdView;
                }

                @Override
                public View getCloseView() {
                    // Any exception here, including a null nativePrepareInfo, is swallowed and
                    // treated the same as having no close view.
                    try {
                        View closeView = nativePrepareInfo.getCloseView();
                        if(closeView != null){
                            return closeView;
                        }
                    }catch (Exception e){

                    }

                    return null;
                }

                @Override
                public void destroy() {

                }

                @Override
                public void showAd() {
                }

                @Override
                public View getShakeView(){
                    // No shake view is supplied.
                    return null;
                }
            });

            // A detached container is passed to showAd as is. An attached one is first removed
            // from its ViewGroup parent, and that parent is passed to showAd in its place.
            ViewParent parent = nativeAdView.getParent();
            if (parent == null) {
                data.showAd(nativeAdView);
            }else if (parent instanceof ViewGroup){
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(nativeAdView);
                data.showAd(parentGroup);
            }else {
                // With a parent that is not a ViewGroup, the event is only logged and the ad is
                // not shown.
                LtmbLogUtils.d("self render native parent layout != ViewGroup");
            }

        }


    }

    @Override
    public void prepare(NativePrepareInfo nativePrepareInfo) {
        // Only delegates; no extra preparation is done for this SDK.
        super.prepare(nativePrepareInfo);
    }

    /**
     * 媒体提供的View如果需要特殊处理，可以重写该方法
     */
    @Override
    public void renderAdContainer(NativeAdView nativeAdView, View nativePrepareViewInfo) {
        super.renderAdContainer(nativeAdView, nativePrepareViewInfo);
        // This stored container is what render checks before it installs the NativeAdRender and
        // shows the ad.
        this.nativeAdView = nativeAdView;
        this.view = nativePrepareViewInfo;

    }

    /**
     * 竞价结果回传
     */
    @Override
    public void biddingResult(boolean isWin, int winEcpm, int secondEcpm, int lossReason) {

    }

    private NativeAdView nativeAdView;
    private View view;
    /**
     * Stored for building the NativeAdRender in render and the FrameLayout in getAdMediaView.
     */
    private Context context;

    public QcCustomNativeAd(Context context, NativeAd ad) {
        super(context, ad);
        this.context = context;
        this.ad = ad;
    }

    /**
     * Created on the first getAdMediaView call and kept on the outer object, so every material of
     * this ad returns the same view.
     */
    private FrameLayout frameLayout;

    /**
     * 数据填充类实现
     */
    public class QcNativeMaterial implements NativeMaterial {

        /**
         * May be null, so each getter checks for it first.
         */
        private final NativeAdData dataSource;

        /**
         * 构造函数传入对应广告平台获取到的数据对象
         *
         * @param dataSource 原广告平台数据对象
         */
        public QcNativeMaterial(NativeAdData dataSource) {
            this.dataSource = dataSource;
        }

        @Override
        public boolean isNativeAppAd() {
            // Type 1 marks a download ad here, in getAdAppInfo and in getCallToAction alike.
            return dataSource != null && dataSource.getAdType() == 1;
        }

        /**
         * app相关信息
         *
         * @return 无下载展示能力的返回null
         */
        @Override
        public NativeAdAppInfo getAdAppInfo() {
            // Any other type, or missing data, gives no app info.
            if (dataSource != null && dataSource.getAdType() == 1) {
                return new QcNativeAdAppInfo(dataSource);
            }
            return null;
        }

        /**
         * logo图标的bitmap
         */
        @Override
        public Bitmap getAdLogoBitmap() {
            // No bitmap logo is offered; only getAdLogoUrl supplies the logo.
            return null;
        }

        /**
         * 广告来源logo图片url
         *
         * @return 失败返回null
         */
        @Override
        public String getAdLogoUrl() {
            return dataSource != null ? dataSource.getLogoUrl() : null;
        }

        /**
         * logo图标
         */
        @Override
        public Bitmap getAdLogo() {
            return null;
        }

        /**
         * 获取广告素材视图，首次调用时创建容器并在其中展示广告
         */
        @Override
        public View getAdMediaView() {
            // Later calls reuse the container, so showAd runs at most once through this path.
            if (frameLayout != null) {
                return frameLayout;
            }
            frameLayout = new FrameLayout(context);
            // Displays the outer ad field, not dataSource, so it works even when the material was
            // built with null data.
            ad.showAd(frameLayout);

            return frameLayout;
        }

        /**
         * 返回广告类型：无数据为0，有视频为3，其余为1
         */
        @Override
        public int getAdType() {
            // For example, a video URL of "" or null gives 1, and any non-empty URL gives 3.
            if (dataSource == null) return 0;

            String videoUrl = dataSource.getVideoUrl();
            if (videoUrl != null && !videoUrl.isEmpty()) {
                return 3;
            }
            return 1;
        }

        /**
         * 按钮CTA文案
         *
         * @return 下载类型返回"立即下载"，非下载类型返回"查看详情"
         */
        @Override
        public String getCallToAction() {
            // Type 1 gets "立即下载"; every other type, and missing data, gets "查看详情".
            return dataSource != null && dataSource.getAdType() == 1 ? "立即下载" : "查看详情";
        }

        /**
         * 描述文案
         *
         * @return 失败返回null
         */
        @Override
        public String getDescription() {
            return dataSource != null ? dataSource.getDesc() : null;
        }

        /**
         * App icon的url地址
         *
         * @return 失败返回null
         */
        @Override
        public String getIconUrl() {
            return dataSource != null ? dataSource.getIconUrl() : null;
        }

        /**
         * 图片url列表
         *
         * @return 不要返回Null值，若无内容返回空List {@link Collections#emptyList()}
         */
        @Override
        public List<String> getImageUrlList() {
            // The list holds at most the main image; a null or empty main image gives an empty
            // list.
            String mainImage = getMainImageUrl();
            if (mainImage != null && !mainImage.isEmpty()) {
                ArrayList<String> list = new ArrayList<>();
                list.add(mainImage);
                return list;
            }
            return Collections.emptyList();
        }

        /**
         * 主动素材图片路径
         *
         * @return 失败返回null
         */
        @Override
        public String getMainImageUrl() {
            return dataSource != null ? dataSource.getImageUrl() : null;
        }

        /**
         * 主素材宽高
         *
         * @return 失败返回0x0
         */
        @Override
        public Size getSize() {
            if (dataSource != null) {
                // Width and height come straight from the data, with no check of their values.
                return new Size(dataSource.getImageWidth(), dataSource.getImageHeight());
            }
            return new Size(0, 0);
        }

        /**
         * 标题
         *
         * @return 失败返回null
         */
        @Override
        public String getTitle() {
            return dataSource != null ? dataSource.getTitle() : null;
        }

        /**
         * 视频时长(仅视频广告有效)
         *
         * @return 失败返回0
         */
        @Override
        public double getVideoDuration() {
            // 0 when there is no data.
            return dataSource != null ? dataSource.getVideoDuration() : 0;
        }

        /**
         * 视频url
         *
         * @return 无视频素材返回null
         */
        @Override
        public String getVideoUrl() {
            return dataSource != null ? dataSource.getVideoUrl() : null;
        }
    }

    /**
     * 信息流自定义下载详情
     */
    public static class QcNativeAdAppInfo implements NativeAdAppInfo {

        private final NativeAdData dataSource;

        /**
         * 构造函数传入对应广告平台获取到的数据对象
         *
         * @param dataSource 原广告平台数据对象
         */
        public QcNativeAdAppInfo(NativeAdData dataSource) {
            // Built only by getAdAppInfo, which passes non-null data of type 1.
            this.dataSource = dataSource;
        }

        /**
         * 应用名称
         */
        @Override
        public String getAppName() {
            return dataSource != null ? dataSource.getAppName() : null;
        }

        /**
         * 应用权限介绍url
         */
        @Override
        public String getAppPermissionUrl() {
            return dataSource != null ? dataSource.getPermissionUrl() : null;
        }

        /**
         * 应用隐私页url
         */
        @Override
        public String getAppPrivacyUrl() {
            return dataSource != null ? dataSource.getPrivacyUrl() : null;
        }

        /**
         * 应用版本
         */
        @Override
        public String getAppVersion() {
            return dataSource != null ? dataSource.getAppVersion() : null;
        }

        /**
         * 功能介绍url
         */
        @Override
        public String getFunctionUrl() {
            return dataSource != null ? dataSource.getFunctionUrl() : null;
        }

        /**
         * app开发者名字
         */
        @Override
        public String getPublisher() {
            return dataSource != null ? dataSource.getPublisher() : null;
        }

        /**
         * 功能介绍点击事件
         *
         * @return 无数据返回null
         */
        @Override
        public ClickEvent getFunctionClick() {
            // None of the click events are supplied, so all three return null.
            return null;
        }

        /**
         * 权限点击事件
         *
         * @return 无数据返回null
         */
        @Override
        public ClickEvent getPermissonClick() {
            return null;
        }

        /**
         * 隐私点击事件
         *
         * @return 无数据返回null
         */
        @Override
        public ClickEvent getPrivacyClick() {
            return null;
        }
    }
}
