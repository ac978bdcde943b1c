/*
 * Drives each adapter through the anythink adapter API in a Robolectric activity, with one
 * printing Recorder standing in for every listener. Each adapter is found by class name through
 * create and loaded through load. It is then shown, tapped and closed with tapAndClose, and
 * destroyed before the next one. Splash, banner and native views go into the activity's container,
 * while reward and interstitial ads are searched for across the whole window. The native ad comes
 * back through the bidding listener, so the test reads it from the recorder's last arguments.
 */
package com.privebex.zc.example;

import static com.privebex.zc.example.Recorder.tapAndClose;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.banner.unitgroup.api.CustomBannerEventListener;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialEventListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeEventListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays TopOn: creates each com.example.topon_adapter adapter by class name, loads it (the native
 * one in C2S bidding), checks isAdReady, shows it in an activity, taps and closes the ad, and
 * prints every call TopOn's listeners received.
 */
@RunWith(RobolectricTestRunner.class)
public class TopOnExample {

    /**
     * Prints every call as it happens, so output runs in call order across all adapters. Its
     * lastArgs is what hands the native ad back after bidding.
     */
    private final Recorder topOn = new Recorder(true);

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The content view that splash, banner and native views are placed into and searched from.
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        CustomSplashAdapter splash = load("LtAdSplashAdapter", activity, "splash-1");
        splash.internalShow(activity, container, topOn.listener(CustomSplashEventListener.class, "splash"));
        // Runs main-thread work still queued after the show, before the close button is searched
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        tapAndClose(container);
        System.out.println("  dismiss type " + splash.mDismissType);
        splash.destory();

        CustomRewardVideoAdapter reward = load("LtAdRewardVideoAdapter", activity, "reward-1");
        System.out.println("  info " + reward.getNetworkInfoMap().keySet());
        reward.internalShow(activity, topOn.listener(CustomRewardedVideoEventListener.class, "reward"));
        // Searched from the decor view, so a close button anywhere in the window is found, not
        // only inside the container.
        tapAndClose(activity.getWindow().getDecorView());
        reward.destory();
        System.out.println("reward video, skipped:");
        // A fresh adapter on a new slot, since the first one was destroyed.
        reward = load("LtAdRewardVideoAdapter", activity, "reward-2");
        reward.internalShow(activity, topOn.listener(CustomRewardedVideoEventListener.class, "reward"));
        ArrayList<View> skip = new ArrayList<>();
        // Found by its skip text; get(0) throws if the ad shows no such view.
        activity.getWindow().getDecorView().findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        reward.destory();
        System.out.println("reward video, shown in a finishing activity:");
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        reward = load("LtAdRewardVideoAdapter", finishing, "reward-3");
        // Finished after loading but before showing, so the show call meets an activity whose
        // isFinishing is true.
        finishing.finish();
        reward.internalShow(finishing, topOn.listener(CustomRewardedVideoEventListener.class, "reward"));
        reward.destory();

        CustomInterstitialAdapter interstitial = load("LtAdInterstitialAdapter", activity, "interstitial-1");
        interstitial.internalShow(activity, topOn.listener(CustomInterstitialEventListener.class, "interstitial"));
        tapAndClose(activity.getWindow().getDecorView());
        interstitial.destory();

        CustomBannerAdapter banner = create("LtAdBannerAdapter");
        // The other adapters get their event listener at show. The banner's is set on the adapter
        // before it loads.
        banner.setAdEventListener(topOn.listener(CustomBannerEventListener.class, "banner"));
        load(banner, activity, "banner-1");
        // The banner has no show call. Its view is added to the container directly, which is where
        // tapAndClose then looks.
        container.addView(banner.getBannerView());
        tapAndClose(container);
        banner.destory();

        System.out.println("LtAdNativeAdapter, bidding:");
        ATBaseAdAdapter nativeAdapter = create("LtAdNativeAdapter");
        // Starts a bid rather than a plain load, so results go to the bid listener.
        nativeAdapter.internalStartBiddingRequest(activity, serverExtra("native-1"), new HashMap<>(),
                topOn.listener(ATBiddingListener.class, "bid"));
        System.out.println("  init manager " + nativeAdapter.getMediationInitManager().getClass().getSimpleName()
                + ", consent taken " + nativeAdapter.setUserDataConsent(activity, true, false));
        // Relies on the bid listener's call being the last one recorded, with the native ad as its
        // second argument. Any call recorded after it would replace lastArgs.
        CustomNativeAd nativeAd = (CustomNativeAd) topOn.lastArgs[1];
        nativeAd.setNativeEventListener(topOn.listener(CustomNativeEventListener.class, "native"));
        container.addView(nativeAd.getAdLogoView());
        container.addView(nativeAd.getAdMediaView());
        tapAndClose(container);
        nativeAd.destroy();
    }

    /**
     * Builds a new map per call holding the two keys every adapter is loaded with; only slot_id
     * differs between ads.
     */
    private static Map<String, Object> serverExtra(String slotId) {
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("app_id", "topon-app-1");
        serverExtra.put("slot_id", slotId);
        return serverExtra;
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String adapter) throws Exception {
        // Loads the class under the adapter package and calls its no-argument constructor, which
        // throws if the class or constructor is missing. Because the cast is unchecked, a wrong T
        // fails only where the caller assigns the result.
        return (T) Class.forName("com.example.topon_adapter.adapter." + adapter).getDeclaredConstructor().newInstance();
    }

    private <T extends ATBaseAdAdapter> T load(String adapter, Activity activity, String slotId) throws Exception {
        T created = create(adapter);
        // T comes from the caller's variable, which lets create's unchecked result be used as that
        // type.
        return load(created, activity, slotId);
    }

    private <T extends ATBaseAdAdapter> T load(T adapter, Activity activity, String slotId) {
        System.out.println(adapter.getClass().getSimpleName() + ":");
        // Each load gets its own proxy named load, and all of them record into the same list.
        adapter.internalLoad(activity, serverExtra(slotId), new HashMap<>(), topOn.listener(ATCustomLoadListener.class, "load"));
        // Read right after internalLoad returns, so ready reflects that moment.
        System.out.println("  " + adapter.getNetworkName() + " " + adapter.getNetworkSDKVersion() + ", slot "
                + adapter.getNetworkPlacementId() + ", ready " + adapter.isAdReady());
        return adapter;
    }
}
