/*
 * Exercises the Qc adapters by wiring their listener fields to a Recorder. The Recorder hands out
 * implementations of each listener interface and logs every callback as "prefix.method", with
 * arguments in brackets for some. Each test loads with fixed app and place ids, shows the ad in a
 * Robolectric activity, drives a click and close with tapAndClose, then compares the whole
 * recorded list. Because the whole list is compared, callback order and extra or duplicate
 * callbacks are checked too. setUp seeds AdSdkManager with a price and a native material, which
 * later assertions read back through the adapters.
 */
package com.elvazo.qcadapter;

import static com.privebex.zc.example.Recorder.tapAndClose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvazo.qcadapter.banner.QcBannerAdapter;
import com.elvazo.qcadapter.init.QcInitAdapter;
import com.elvazo.qcadapter.init.QcInitCallBack;
import com.elvazo.qcadapter.interstitial.QcInterstitialAdapter;
import com.elvazo.qcadapter.nativead.QcMixNativeHandler;
import com.elvazo.qcadapter.rewardvideo.QcRewardVideoAdapter;
import com.elvazo.qcadapter.splash.QcSplashAdapter;
import com.privebex.zc.example.Recorder;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.custom.Interstitial.CustomInterstitialEventListener;
import com.yd.saas.base.custom.banner.CustomBannerEventListener;
import com.yd.saas.base.custom.mixnative.CustomMixNativeEventListener;
import com.yd.saas.base.custom.mixnative.CustomMixNativeLoadListener;
import com.yd.saas.base.custom.mixnative.CustomNativeAd;
import com.yd.saas.base.custom.rewardvideo.CustomRewardVideoEventListener;
import com.yd.saas.base.custom.spread.CustomSpreadEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import adsdk.AdSdkManager;
import core.LtBaseAd;
import material.NativeAdData;
import reward.RewardVideoInteractionListener;

@RunWith(RobolectricTestRunner.class)
public class QcAdaptersTest {
    private final Recorder host = new Recorder(false);
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The adapters are expected to report this 1234.9 as 1234, cut to a whole number.
        AdSdkManager.getInstance().setEcpm(1234.9);
        // This default material has no adType or appName set;
        // downloadNativeGivesTheHostItsButtonAndApp replaces it with a download one.
        AdSdkManager.getInstance().setNativeMaterial(new NativeAdData.Material());
    }

    /**
     * The adapters read these two keys from the server parameter map; placeId varies per test so
     * each load is independent.
     */
    private static Map<String, Object> ids(String placeId) {
        Map<String, Object> ids = new HashMap<>();
        ids.put("appId", "app-1");
        ids.put("placeId", placeId);
        return ids;
    }

    private void assertCalls(String... calls) {
        // Comparing the full list makes a missing, extra or repeated callback fail the test.
        assertEquals(Arrays.asList(calls), host.calls);
    }

    @Test
    public void bannerLoadsWithItsPriceAndShowsInTheHostsLayout() {
        QcBannerAdapter banner = new QcBannerAdapter();
        banner.mLoadListener = host.listener(CustomLoadListener.class, "load");
        banner.mImpressionEventListener = host.listener(CustomBannerEventListener.class, "banner");
        banner.loadCustomNetworkAd(activity, ids("b1"), null);
        // 1234 comes from the 1234.9 set in setUp.
        assertEquals(1234, banner.getECPM());
        // The banner view is attached to the host's layout before tapAndClose, so show, click and
        // close all happen inside the container.
        container.addView(banner.getBannerView());
        tapAndClose(container);
        assertCalls("load.onAdDataLoaded", "banner.onBannerAdShow", "banner.onBannerAdClicked", "banner.onBannerAdClose");
        // After the close, the banner's wrapper stays in the container but is emptied: its child
        // count drops to zero.
        assertEquals(0, ((FrameLayout) container.getChildAt(0)).getChildCount());
    }

    @Test
    public void interstitialShowsOverTheActivityAndDestroyEndsIt() {
        QcInterstitialAdapter interstitial = new QcInterstitialAdapter();
        interstitial.mLoadListener = host.listener(CustomLoadListener.class, "load");
        interstitial.mImpressionEventListener = host.listener(CustomInterstitialEventListener.class, "ad");
        interstitial.loadCustomNetworkAd(activity, ids("i1"), null);
        interstitial.show(activity);
        tapAndClose(activity.getWindow().getDecorView());
        // A show after destroy must add no callbacks, so the expected list still ends with a
        // single close.
        interstitial.destroy();
        interstitial.show(activity);
        assertCalls("load.onAdDataLoaded", "ad.onInterstitialAdShow", "ad.onInterstitialAdClicked", "ad.onInterstitialAdClose");
    }

    @Test
    public void rewardVideoRewardsOnClose() {
        QcRewardVideoAdapter reward = new QcRewardVideoAdapter();
        reward.mLoadListener = host.listener(CustomLoadListener.class, "load");
        reward.mImpressionEventListener = host.listener(CustomRewardVideoEventListener.class, "ad");
        reward.loadCustomNetworkAd(activity, ids("r1"), null);
        reward.show(activity);
        tapAndClose(activity.getWindow().getDecorView());
        // The reward arrives after the click and before the close.
        assertCalls("load.onAdDataLoaded", "ad.onRewardedVideoAdPlayStart", "ad.onRewardedVideoAdPlayClicked",
                "ad.onReward", "ad.onRewardedVideoAdClosed");
    }

    @Test
    public void rewardVideoSkipThenCloseClosesOnce() throws Exception {
        QcRewardVideoAdapter reward = new QcRewardVideoAdapter();
        reward.mLoadListener = host.listener(CustomLoadListener.class, "load");
        reward.mImpressionEventListener = host.listener(CustomRewardVideoEventListener.class, "ad");
        reward.loadCustomNetworkAd(activity, ids("r2"), null);
        reward.show(activity);
        // Skip is not reachable through the view, so the test takes the wrapped ad from the
        // adapter by reflection and fires events on its listener directly.
        Field ad = QcRewardVideoAdapter.class.getDeclaredField("ltRewardVideoAd");
        ad.setAccessible(true);
        Field listener = LtBaseAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        RewardVideoInteractionListener events = (RewardVideoInteractionListener) listener.get(ad.get(reward));
        events.onSkip();
        events.onClosed();
        // A skip gives no reward, and a close after the skip still gives exactly one Closed
        // callback.
        assertCalls("load.onAdDataLoaded", "ad.onRewardedVideoAdPlayStart", "ad.onRewardedVideoAdClosed");
    }

    @Test
    public void splashDismissesOncePerShow() {
        QcSplashAdapter splash = new QcSplashAdapter();
        splash.mLoadListener = host.listener(CustomLoadListener.class, "load");
        splash.mImpressionListener = host.listener(CustomSpreadEventListener.class, "ad");
        splash.loadCustomNetworkAd(activity, ids("s1"), null);
        splash.show(container);
        tapAndClose(container);
        // After destroy, the second show must produce nothing, so the dismiss is reported once per
        // show.
        splash.destroy();
        splash.show(container);
        assertCalls("load.onAdDataLoaded", "ad.onSplashAdShow", "ad.onSplashAdClicked", "ad.onSplashAdDismiss");
    }

    /**
     * The load listener receives the native ad as the first argument of its last callback. The
     * event listener is set afterwards, so the load callback is logged as "load" and display
     * callbacks as "ad".
     */
    private CustomNativeAd<?> loadNative(boolean express) {
        QcMixNativeHandler handler = new QcMixNativeHandler();
        handler.setUp(activity, host.listener(CustomMixNativeLoadListener.class, "load"));
        if (express) {
            // The width 640.7 is later read back from the material as 640.
            handler.loadExpress(activity, ids("n1"), 640.7f, 360f);
        } else {
            handler.loadNative(activity, ids("n2"));
        }
        CustomNativeAd<?> ad = (CustomNativeAd<?>) host.lastArgs[0];
        ad.setEventListener(host.listener(CustomMixNativeEventListener.class, "ad"));
        return ad;
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void expressNativeGivesAMediaViewWithTheAd() {
        CustomNativeAd ad = loadNative(true);
        assertTrue(ad.isNativeExpress());
        assertEquals(1234, ad.getC2SBiddingECPM());
        NativeMaterial material = ad.createNativeMaterial(ad.getNativeAd());
        View media = material.getAdMediaView();
        // Asking for the media view twice returns the same view.
        assertEquals(media, material.getAdMediaView());
        assertEquals(640, material.getSize().getWidth());
        // The express ad is expected to report ad type 1 and carry no image URLs.
        assertEquals(1, material.getAdType());
        assertTrue(material.getImageUrlList().isEmpty());
        container.addView(media);
        tapAndClose(container);
        // The load call's bracketed arguments contain the ad object itself, so they are stripped
        // and only the method name is compared.
        assertEquals("load.onNativeAdLoaded", host.calls.get(0).replaceAll("\\[.*", ""));
        assertEquals(Arrays.asList("ad.onNativeAdShow", "ad.onNativeAdClicked", "ad.onNativeAdClose"), host.calls.subList(1, 4));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void selfRenderNativeBindsTheHostsViewThroughPrepare() {
        CustomNativeAd ad = loadNative(false);
        assertFalse(ad.isNativeExpress());
        NativeMaterial material = ad.createNativeMaterial(ad.getNativeAd());
        // With the default material, the call to action is the non-download text and there is no
        // app info.
        assertEquals("查看详情", material.getCallToAction());
        assertEquals(null, material.getAdAppInfo());
        NativeAdView adView = new NativeAdView(activity);
        TextView title = new TextView(activity);
        title.setText(material.getTitle());
        TextView close = new TextView(activity);
        adView.addView(close);
        container.addView(adView);
        // prepare must leave the host's NativeAdView in the container and keep the title inside
        // it.
        ad.prepare(new NativePrepareInfo(adView, title, close));
        assertEquals(container, adView.getParent());
        assertEquals(adView, title.getParent());
        adView.performClick();
        close.performClick();
        // Clicking the close view given to prepare removes the ad view from the container.
        assertEquals(null, adView.getParent());
        assertEquals(Arrays.asList("ad.onNativeAdShow", "ad.onNativeAdClicked", "ad.onNativeAdClose"), host.calls.subList(1, 4));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void downloadNativeGivesTheHostItsButtonAndApp() {
        NativeAdData.Material download = new NativeAdData.Material();
        // adType 1 makes this a download ad, which switches the call to action and carries the app
        // name through getAdAppInfo.
        download.adType = 1;
        download.appName = "示例游戏";
        AdSdkManager.getInstance().setNativeMaterial(download);
        CustomNativeAd ad = loadNative(false);
        NativeMaterial material = ad.createNativeMaterial(ad.getNativeAd());
        assertEquals("立即下载", material.getCallToAction());
        assertEquals("示例游戏", material.getAdAppInfo().getAppName());
    }

    @Test
    public void initRunsOnceThenAnswersAtOnce() throws Exception {
        Field instance = QcInitAdapter.class.getDeclaredField("qcInitAdapter");
        instance.setAccessible(true);
        // The adapter keeps a static instance, so it is reset to make sure this test sees the
        // first init and not one left by another test.
        instance.set(null, null);
        QcInitAdapter init = QcInitAdapter.getInstance();
        QcInitCallBack callBack = host.listener(QcInitCallBack.class, "init");
        // A null activity or an empty app id fails. Once the valid call succeeds, later calls
        // answer success at once, even with null arguments.
        init.init(null, "app-1", callBack);
        init.init(activity, "", callBack);
        init.init(activity, "app-1", callBack);
        init.init(null, null, callBack);
        assertCalls("init.fail", "init.fail", "init.success", "init.success");
    }

    @Test
    public void anEmptyPlaceIdFailsWithCodeZero() {
        QcBannerAdapter banner = new QcBannerAdapter();
        banner.mLoadListener = host.listener(CustomLoadListener.class, "load");
        // An empty placeId fails with code 0 before any ad is requested. The banner and the native
        // handler report the same message.
        banner.loadCustomNetworkAd(activity, ids(""), null);
        QcMixNativeHandler handler = new QcMixNativeHandler();
        handler.setUp(activity, host.listener(CustomMixNativeLoadListener.class, "native"));
        handler.loadNative(activity, ids(""));
        assertCalls("load.onAdLoadError[0, placeId is null or empty]", "native.onNativeAdLoadError[0, placeId is null or empty]");
    }

    @Test
    public void aShowBeforeLoadOnlyDismissesTheSplash() {
        QcInterstitialAdapter interstitial = new QcInterstitialAdapter();
        interstitial.mImpressionEventListener = host.listener(CustomInterstitialEventListener.class, "interstitial");
        // No load was run, so the interstitial and reward show calls report nothing at all.
        interstitial.show(activity);
        QcRewardVideoAdapter reward = new QcRewardVideoAdapter();
        reward.mImpressionEventListener = host.listener(CustomRewardVideoEventListener.class, "reward");
        reward.show(activity);
        QcSplashAdapter splash = new QcSplashAdapter();
        splash.mImpressionListener = host.listener(CustomSpreadEventListener.class, "splash");
        // Two show calls on an unloaded splash yield one dismiss, and nothing is added to the
        // container.
        splash.show(container);
        splash.show(container);
        assertCalls("splash.onSplashAdDismiss");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void logsOnlyInDebugMode() {
        // Clears earlier output so the count only covers this test. With debug off the first
        // message is dropped. With debug on, a null message is logged at DEBUG level as an empty
        // string.
        ShadowLog.clear();
        AdSdkManager.setDebugMode(false);
        LtmbLogUtils.d("hidden");
        AdSdkManager.setDebugMode(true);
        LtmbLogUtils.d(null);
        assertEquals(1, ShadowLog.getLogsForTag("LTAdSdk-log-qc").size());
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("LTAdSdk-log-qc").get(0).type);
        assertEquals("", ShadowLog.getLogsForTag("LTAdSdk-log-qc").get(0).msg);
    }
}
