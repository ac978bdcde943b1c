/*
 * Tests the Lt adapters through the mediation host's ATBaseAdAdapter entry points: internalLoad,
 * internalShow and internalStartBiddingRequest. A Recorder stands in for the host listeners and
 * logs each callback, with arguments in brackets for some. Each test loads with a slot id and
 * shows in a Robolectric activity, then drives a click and close with tapAndClose. It then
 * compares the recorded calls and checks isAdReady and the network info map. setUp sets the SDK
 * price to 880, which the bidding test expects back as the bid price.
 */
package com.example.topon_adapter.adapter;

import static com.privebex.zc.example.Recorder.tapAndClose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.privebex.zc.example.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import adsdk.AdSdkManager;
import core.LtBaseAd;
import mediation.LtNativeBidInfo;
import reward.RewardVideoInteractionListener;

@RunWith(RobolectricTestRunner.class)
public class LtAdAdaptersTest {
    private final Recorder topOn = new Recorder(false);
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        AdSdkManager.getInstance().setEcpm(880);
    }

    /**
     * The adapters read app_id and slot_id from this map; an empty slot_id triggers each adapter's
     * own error path.
     */
    private static Map<String, Object> serverExtra(String slotId) {
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("app_id", "app-1");
        serverExtra.put("slot_id", slotId);
        return serverExtra;
    }

    /**
     * Local extras are always an empty map, and every load reports through a listener logged as
     * "load". Returning the adapter lets a test chain load with later calls.
     */
    private <T extends ATBaseAdAdapter> T load(T adapter, String slotId) {
        adapter.internalLoad(activity, serverExtra(slotId), new HashMap<>(), topOn.listener(ATCustomLoadListener.class, "load"));
        return adapter;
    }

    private void assertCalls(String... calls) {
        assertEquals(Arrays.asList(calls), topOn.calls);
    }

    @Test
    public void splashShowsInAFrameLayoutChildOfOtherContainers() {
        LtAdSplashAdapter splash = load(new LtAdSplashAdapter(), "s1");
        assertTrue(splash.isAdReady());
        LinearLayout box = new LinearLayout(activity);
        container.addView(box);
        // A LinearLayout is passed on purpose: the adapter is expected to put a FrameLayout child
        // into it to hold the ad.
        splash.internalShow(activity, box, topOn.listener(CustomSplashEventListener.class, "ad"));
        // The container's child is checked only after the main looper drains, so work posted by
        // the show has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box.getChildAt(0) instanceof FrameLayout);
        tapAndClose(box);
        assertCalls("load.onAdDataLoaded", "ad.onSplashAdShow", "ad.onSplashAdClicked", "ad.onSplashAdDismiss");
        assertEquals(0, splash.mDismissType);
        // After the dismiss the adapter is no longer ready, so each load serves one show.
        assertFalse(splash.isAdReady());
    }

    @Test
    public void rewardVideoRewardsOnCloseAndCarriesItsTransId() {
        LtAdRewardVideoAdapter reward = load(new LtAdRewardVideoAdapter(), "r1");
        assertTrue(reward.isAdReady());
        // The trans_id entry is set by the load, and destory empties the whole map.
        assertNotNull(reward.getNetworkInfoMap().get("trans_id"));
        reward.internalShow(activity, topOn.listener(CustomRewardedVideoEventListener.class, "ad"));
        tapAndClose(activity.getWindow().getDecorView());
        assertCalls("load.onAdDataLoaded", "ad.onRewardedVideoAdPlayStart", "ad.onRewardedVideoAdPlayClicked",
                "ad.onReward", "ad.onRewardedVideoAdClosed");
        reward.destory();
        assertTrue(reward.getNetworkInfoMap().isEmpty());
    }

    @Test
    public void rewardVideoRenderFailureIsAPlayFailureAndSkipThenCloseClosesOnce() throws Exception {
        Field ad = LtAdRewardVideoAdapter.class.getDeclaredField("ad");
        ad.setAccessible(true);
        Field listener = LtBaseAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        LtAdRewardVideoAdapter reward = load(new LtAdRewardVideoAdapter(), "r2");
        reward.internalShow(activity, topOn.listener(CustomRewardedVideoEventListener.class, "ad"));
        ((RewardVideoInteractionListener) listener.get(ad.get(reward))).onAdRenderFail(5002, "render fail");
        assertCalls("load.onAdDataLoaded", "ad.onRewardedVideoAdPlayStart", "ad.onRewardedVideoAdPlayFailed[5002, render fail]");

        // The same Recorder is reused, so its log is cleared before the skip scenario's own
        // expected list.
        topOn.calls.clear();
        reward = load(new LtAdRewardVideoAdapter(), "r3");
        reward.internalShow(activity, topOn.listener(CustomRewardedVideoEventListener.class, "ad"));
        RewardVideoInteractionListener events = (RewardVideoInteractionListener) listener.get(ad.get(reward));
        events.onSkip();
        events.onClosed();
        assertCalls("load.onAdDataLoaded", "ad.onRewardedVideoAdPlayStart", "ad.onRewardedVideoAdClosed");
    }

    @Test
    public void interstitialShowsOverTheActivityAndIsDestroyed() {
        LtAdInterstitialAdapter interstitial = load(new LtAdInterstitialAdapter(), "i1");
        assertTrue(interstitial.isAdReady());
        interstitial.internalShow(activity, topOn.listener(CustomInterstitialEventListener.class, "ad"));
        tapAndClose(activity.getWindow().getDecorView());
        interstitial.destory();
        assertFalse(interstitial.isAdReady());
        assertCalls("load.onAdDataLoaded", "ad.onInterstitialAdShow", "ad.onInterstitialAdClicked", "ad.onInterstitialAdClose");
    }

    @Test
    public void bannerViewShowsTheAdOnceAttached() {
        LtAdBannerAdapter banner = new LtAdBannerAdapter();
        banner.setAdEventListener(topOn.listener(CustomBannerEventListener.class, "ad"));
        load(banner, "b1");
        assertTrue(banner.isAdReady());
        container.addView(banner.getBannerView());
        tapAndClose(container);
        assertCalls("load.onAdDataLoaded", "ad.onBannerAdShow", "ad.onBannerAdClicked", "ad.onBannerAdClose");
    }

    @Test
    public void nativeHandsOverAWrapperThatShowsTheAd() {
        load(new LtAdNativeAdapter(), "n1");
        // The ad arrives inside an array passed as the first argument of the load callback, so the
        // array is unwrapped first.
        CustomNativeAd ad = (CustomNativeAd) ((Object[]) topOn.lastArgs[0])[0];
        ad.setNativeEventListener(topOn.listener(CustomNativeEventListener.class, "ad"));
        assertNotNull(ad.getAdLogoView());
        container.addView(ad.getAdMediaView());
        tapAndClose(container);
        // Index 0 is the load callback; display events follow at indices 1 to 3.
        assertEquals(Arrays.asList("ad.onAdImpressed", "ad.onAdClicked", "ad.onAdClosed"), topOn.calls.subList(1, 4));
    }

    @Test
    public void anEmptySlotIdFailsBeforeInit() {
        // Each adapter has its own empty-slot error; the splash reports an empty code string, the
        // others code 0.
        load(new LtAdSplashAdapter(), "");
        load(new LtAdBannerAdapter(), "");
        load(new LtAdNativeAdapter(), "");
        assertCalls("load.onAdLoadError[, LTMB adId is empty.]", "load.onAdLoadError[0, LiteMob ad_id is null]",
                "load.onAdLoadError[0, Ltmb appId or adId is empty.]");
    }

    @Test
    public void biddingAnswersWithTheAdsPrice() {
        ATBiddingListener bids = topOn.listener(ATBiddingListener.class, "bid");
        LtAdInterstitialAdapter interstitial = new LtAdInterstitialAdapter();
        // The bid is answered synchronously with success, price 880 and currency RMB_CENT. The
        // interstitial is ready afterwards without a separate internalLoad.
        assertTrue(interstitial.internalStartBiddingRequest(activity, serverExtra("i2"), new HashMap<>(), bids));
        ATBiddingResult result = (ATBiddingResult) topOn.lastArgs[0];
        assertTrue(result.isSuccess);
        assertEquals(880, result.price, 0);
        assertEquals(ATAdConst.CURRENCY.RMB_CENT, result.currency);
        assertTrue(interstitial.isAdReady());

        LtAdNativeAdapter nativeAdapter = new LtAdNativeAdapter();
        nativeAdapter.internalStartBiddingRequest(activity, serverExtra("n2"), new HashMap<>(), bids);
        result = (ATBiddingResult) topOn.lastArgs[0];
        // For a native bid, the notice is an LtNativeBidInfo, and the second argument is the
        // native ad, whose media view already has a context.
        assertTrue(result.biddingNotice instanceof LtNativeBidInfo);
        assertNotNull(((CustomNativeAd) topOn.lastArgs[1]).getAdMediaView().getContext());

        new LtAdBannerAdapter().internalStartBiddingRequest(activity, serverExtra("b2"), new HashMap<>(), bids);
        // An empty slot makes this last bid fail, while the three earlier bids each produced a
        // success starting with price 880.0.
        new LtAdBannerAdapter().internalStartBiddingRequest(activity, serverExtra(""), new HashMap<>(), bids);
        assertFalse(((ATBiddingResult) topOn.lastArgs[0]).isSuccess);
        assertEquals(3, topOn.calls.stream().filter(call -> call.startsWith("bid.onC2SBiddingResultWithCache[bid 880.0")).count());
    }

    @Test
    public void aShowWhenNotReadyFails() {
        LtAdSplashAdapter splash = new LtAdSplashAdapter();
        // Show without a load fails with 4006, still reports a dismiss, and sets mDismissType to
        // 99. The reward and interstitial adapters each report their own failure instead.
        splash.internalShow(activity, container, topOn.listener(CustomSplashEventListener.class, "splash"));
        assertEquals(99, splash.mDismissType);
        new LtAdRewardVideoAdapter().internalShow(activity, topOn.listener(CustomRewardedVideoEventListener.class, "reward"));
        new LtAdInterstitialAdapter().internalShow(activity, topOn.listener(CustomInterstitialEventListener.class, "interstitial"));
        assertCalls("splash.onSplashAdShowFail[4006 () LTMB Splash is not ready]", "splash.onSplashAdDismiss",
                "reward.onRewardedVideoAdPlayFailed[0, reward video ad = null]", "interstitial.onInterstitialAdVideoError[0, 广告为空]");
    }
}
