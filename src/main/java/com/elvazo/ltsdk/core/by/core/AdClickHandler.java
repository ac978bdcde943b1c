/*
 * Handles native template ad clicks, exposures and render errors, opens deep links and intent
 * URLs, and decides video autoplay. An instance holds the context, AdConfig and bound views for
 * one ad: handleClick filters the touch, opens a download, app or web page through openAd, then
 * reports express_click and calls onClicked. The static helpers open apps through startApp, report
 * events through reportEvent when an event URL is set, and pass reward callbacks to the listener.
 */
package com.elvazo.ltsdk.core.by.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.elvazo.ltsdk.core.by.activity.WebViewActivity;
import com.elvazo.ltsdk.core.by.basic.BYBasicSDK;
import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.model.BYEventModel;
import com.elvazo.ltsdk.core.by.basic.net.BYReqCallBack;
import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYUtil;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.nativ.AdConfig;
import com.elvazo.ltsdk.core.by.core.rewardvideo.RewardVideoADListener;
import com.elvazo.ltsdk.core.by.downloads.AdDownloader;
import com.elvazo.ltsdk.core.by.thirdParty.jzvideo.MyVideoPlayer;
import com.elvazo.ltsdk.core.by.util.ADError;
import com.elvazo.ltsdk.core.by.util.AdLog;
import com.elvazo.ltsdk.core.by.util.AdTextUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 广告点击处理
 */
public class AdClickHandler {
    /**
     * 拦截结果：已打开应用
     */
    public static final int INTERCEPT_OPENED = 1;
    /**
     * 拦截结果：没有能打开该链接的应用
     */
    public static final int INTERCEPT_NO_APP = 2;

    /**
     * 拦截intent:链接，交给能处理它的已安装应用，打开后回调onJumped，结果码交给onResult；
     * 打开了应用时返回true，其他链接不拦截，返回false
     */
    public static boolean interceptUrl(AdModel adModel, String url, BYBaseCallBack onJumped, BYAbsCallBack<Integer> onResult) {
        // Non-intent or null URLs return false without calling either callback.
        if (url == null || !url.startsWith("intent:")) {
            return false;
        }
        // The result stays 2 unless an app actually starts, so a parse failure or a missing app
        // both report 2, and onResult is called for every intent URL.
        int result = INTERCEPT_NO_APP;
        try {
            // Uses the SDK's stored context, not an Activity; if it is null the exception is
            // caught below and the result stays 2.
            if (startApp(SdkConfig.getInstance().context, Intent.parseUri(url, Intent.URI_INTENT_SCHEME))) {
                onJumped.call();
                result = INTERCEPT_OPENED;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        onResult.invoke(result);
        return result == INTERCEPT_OPENED;
    }

    /**
     * 处理拦截结果：没有应用时提示用户，已打开时回调callBack（可为空）
     */
    public static void handleInterceptResult(Context context, int result, AdModel adModel, BYBaseCallBack callBack) {
        AdLog.info("intercept result = " + result);
        // Any result other than 2, including 1, runs callBack.
        if (result == INTERCEPT_NO_APP) {
            Toast.makeText(context, "未安装可打开该链接的应用", Toast.LENGTH_SHORT).show();
        } else if (callBack != null) {
            callBack.call();
        }
    }

    /**
     * 以deeplink打开已安装的应用，打开成功返回true
     */
    public static boolean openDeepLink(Context context, String url, AdModel adModel) {
        return startApp(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 从页面打开时以请求码1000启动，结果回到页面的onActivityResult
     */
    private static boolean startApp(Context context, Intent intent) {
        // Only ActivityNotFoundException becomes false; other exceptions from starting the
        // activity reach the caller.
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1000);
            } else {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            AdLog.w("没有能打开该链接的应用：" + intent);
            return false;
        }
    }

    // ===== 原生模板广告：点击、曝光与渲染

    private Context context;
    private AdConfig adConfig;
    /**
     * When bound, its context is preferred for opening the ad.
     */
    private View rootView;
    /**
     * Area checked in handleClick when clickAreaEnabled is false.
     */
    private View clickView;
    /**
     * 为false时只响应点击区域（bindClickView）内的点击
     */
    public boolean clickAreaEnabled = true;

    public AdClickHandler(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    /**
     * 广告根布局，点击时由它所在的页面打开落地页或应用
     */
    public void bindRootView(View rootView) {
        this.rootView = rootView;
    }

    public void bindClickView(View clickView, AdModel adModel) {
        this.clickView = clickView;
    }

    /**
     * 处理一次点击（触摸抬起，或event为空的摇一摇）：下载类广告开始下载，有深链时打开应用，
     * 否则打开落地页；然后上报点击（params中的fromAction、点击区域）并回调onClicked。
     * 仅曝光的广告、已销毁的广告不响应
     */
    public void handleClick(HashMap params, MotionEvent event, AdModel adModel, View view, BYBaseCallBack onClicked) {
        // Only the finger lift counts, so one tap is handled once; a null event always passes.
        if (event != null && event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        // && binds tighter than ||, so this is: model null, or only-expose, or (config set and
        // destroyed).
        if (adModel == null || AdTextUtil.isOnlyExpose(adModel) || adConfig != null && adConfig.destroyed) {
            return;
        }
        // With the area check on, a tap on a child of clickView passes, because isInside walks up
        // from the tapped view.
        if (!clickAreaEnabled && clickView != null && !isInside(view, clickView)) {
            AdLog.d("点击不在点击区域内，忽略");
            return;
        }
        // The context comes from rootView first, then from the tapped view, then from the
        // constructor.
        Context ctx = rootView != null ? rootView.getContext() : view != null ? view.getContext() : context;
        openAd(ctx, adModel);
        // Reporting and onClicked happen even when openAd found no address and only logged.
        reportEvent("express_click", adModel, params == null ? null : new JSONObject(params));
        if (onClicked != null) {
            onClicked.call();
        }
    }

    private static boolean isInside(View view, View area) {
        // The walk ends when a parent is not a View, such as null above a detached view or the
        // window root.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == area) {
                return true;
            }
        }
        return false;
    }

    private static void openAd(Context ctx, AdModel adModel) {
        if (isDpDownload(adModel)) {
            // The model's url is overwritten with targetUrl before download.
            adModel.url = adModel.targetUrl;
            AdDownloader.download(ctx, adModel);
            return;
        }
        String target = adModel.targetUrl;
        // A non-http target is tried as a deep link first; if no app opens it, control falls
        // through to the web page.
        if (BYStringUtil.isNotEmpty(target) && !target.startsWith("http") && openDeepLink(ctx, target, adModel)) {
            return;
        }
        String link = BYStringUtil.isEmpty(adModel.h5Url) ? target : adModel.h5Url;
        if (BYStringUtil.isEmpty(link)) {
            AdLog.w("广告没有可打开的地址");
            return;
        }
        Intent intent = new Intent(ctx, WebViewActivity.class).putExtra("model", adModel)
                .putExtra("link", link).putExtra("title", adModel.title);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * 曝光上报
     */
    public void onExposure(AdConfig adConfig, AdModel adModel, Object extra) {
        // The report carries the ad's title, templateType and reportEcpm.
        reportEvent("express_exposure", adModel, null);
    }

    /**
     * 渲染前检查：广告数据为空或广告已销毁时返回错误
     */
    public static ADError checkRenderError(AdConfig adConfig, AdModel adModel, int adType) {
        // The null check comes first, so a null model returns 210 even when the config is
        // destroyed.
        if (adModel == null) {
            return new ADError(210, "广告数据为空，adType = " + adType);
        }
        if (adConfig != null && adConfig.destroyed) {
            return new ADError(212, "广告已销毁，adType = " + adType);
        }
        return null;
    }

    public static void reportRenderError(AdConfig adConfig, Object extra, ADError adError) {
        AdLog.e("render error: " + adError);
        JSONObject params = new JSONObject();
        // If a put fails, the event is still sent with whatever fields were added.
        try {
            params.put("code", adError.code);
            params.put("msg", adError.msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reportEvent("express_render_error", null, params);
    }

    /**
     * 广告事件上报：设置了事件服务地址时发送
     */
    public static void reportEvent(String event, AdModel adModel, JSONObject params) {
        // With no event URL, nothing is sent and no callback runs.
        if (BYStringUtil.isEmpty(SdkConfig.getInstance().eventUrl)) {
            return;
        }
        try {
            BYEventModel eventModel = new BYEventModel();
            eventModel.event = event;
            // The params object passed in is changed in place: the ad fields are added to the
            // caller's object.
            eventModel.params = params == null ? new JSONObject() : params;
            if (adModel != null) {
                eventModel.params.put("title", adModel.title);
                eventModel.params.put("templateType", adModel.templateType);
                eventModel.params.put("reportEcpm", adModel.reportEcpm);
            }
            BYBasicSDK.sendEvent(eventModel, new BYReqCallBack() {
                @Override
                public void onSuccess(String response) {
                    AdLog.d("事件上报成功：" + response);
                }

                @Override
                public void onFailed(int errCode, String reason) {
                    AdLog.d("事件上报失败：" + errCode + "，" + reason);
                }
            });
        } catch (Throwable th) {
            // Catching everything keeps reporting failures out of the click and render paths.
            th.printStackTrace();
        }
    }

    // ===== 激励视频广告

    public static void notifyClicked(AdModel adModel, Object extra, RewardVideoADListener adListener) {
        // A null listener is ignored.
        if (adListener != null) {
            adListener.onADClicked();
        }
    }

    public static void notifyError(AdController adController, RewardVideoADListener adListener, ADError adError) {
        AdLog.e("reward error: " + adError);
        if (adListener != null) {
            adListener.onADError(adError);
        }
    }

    /**
     * 下载类广告（交互类型2）
     */
    public static boolean isDpDownload(AdModel adModel) {
        return adModel != null && adModel.interactionType == 2;
    }

    /**
     * 本地视频播放策略（AdConfig.VideoOption）是否自动播放
     */
    public static boolean isAutoPlayPolicy(int policy) {
        if (policy == AdConfig.VideoOption.AUTO_PLAY_ALWAYS) {
            return true;
        }
        // AUTO_PLAY_WIFI on mobile data returns false.
        return policy == AdConfig.VideoOption.AUTO_PLAY_WIFI && isWifi();
    }

    /**
     * 服务端视频播放策略（AdModel.videoPolicy）是否自动播放
     */
    public static boolean isServerAutoPlay(int policy) {
        // Policy 1 always plays, policy 2 plays only on Wi-Fi, and any other value does not play.
        return policy == 1 || policy == 2 && isWifi();
    }

    private static boolean isWifi() {
        // A null context or a missing service is caught and counted as not Wi-Fi;
        // getActiveNetworkInfo is null when offline.
        try {
            ConnectivityManager cm = (ConnectivityManager) BYUtil.getCtx().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable th) {
            return false;
        }
    }

    public static int getAdPatternType(AdModel adModel) {
        // A null model gives 0.
        return adModel == null ? 0 : adModel.patternType;
    }

    /**
     * 视频时长（毫秒）：播放器已知时取播放器的，否则取服务端下发的
     */
    public static long getVideoDuration(AdModel adModel, MyVideoPlayer videoPlayer) {
        // An unprepared player reports 0, so adModel.duration 15 gives 15000; when both are
        // unknown the result is 0.
        long duration = videoPlayer == null ? 0 : videoPlayer.getDuration();
        if (duration <= 0 && adModel != null) {
            duration = adModel.duration * 1000L;
        }
        return duration;
    }
}
