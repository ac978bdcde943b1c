/*
 * Runs every ad format end to end inside one Robolectric test: banner, interstitial, reward video,
 * splash and two native ads share one activity and one container and run strictly one after
 * another. For each format the host listeners are assigned first, then the ad is loaded, shown,
 * tapped and closed, and destroyed before the next format starts. One shared recorder collects
 * every callback, and loadNative reads the loaded native ad back out of the recorder's most recent
 * call. The two native runs differ in the express flag and in the material placed on AdSdkManager
 * before the second load.
 */
package com.privebex.zc.example;

import static com.privebex.zc.example.Recorder.tapAndClose;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeAdView;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.custom.Interstitial.CustomInterstitialAdapter;
import com.yd.saas.base.custom.Interstitial.CustomInterstitialEventListener;
import com.yd.saas.base.custom.banner.CustomBannerAdapter;
import com.yd.saas.base.custom.banner.CustomBannerEventListener;
import com.yd.saas.base.custom.mixnative.CustomMixNativeEventListener;
import com.yd.saas.base.custom.mixnative.CustomMixNativeHandler;
import com.yd.saas.base.custom.mixnative.CustomMixNativeLoadListener;
import com.yd.saas.base.custom.mixnative.CustomNativeAd;
import com.yd.saas.base.custom.rewardvideo.CustomRewardVideoAdapter;
import com.yd.saas.base.custom.rewardvideo.CustomRewardVideoEventListener;
import com.yd.saas.base.custom.spread.CustomSpreadAdapter;
import com.yd.saas.base.custom.spread.CustomSpreadEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import adsdk.AdSdkManager;
import material.NativeAdData;

/**
 * Plays the YD host: creates each com.elvazo.qcadapter adapter by class name, loads it with an
 * appId and a placeId, shows it in an activity, taps and closes the ad, and prints every call the
 * host's listeners received; the self-render ad is a download ad with an image and app info, and it
 * prints what the host reads from it.
 */
@RunWith(RobolectricTestRunner.class)
public class YdHostExample {

    /**
     * One recorder serves every format, so lastArgs always holds the arguments of whichever
     * listener call happened last across all adapters; loadNative depends on this and reads it
     * straight after the load call.
     */
    private final Recorder host = new Recorder(true);

    @Test
    public void run() throws Exception {
        // setup() moves the activity through create, start and resume, so it has a window and a
        // decor view before any ad is shown or tapped.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container is made the content view so the banner, splash, native media view and
        // NativeAdView added to it later are attached to the window.
        activity.setContentView(container);

        System.out.println("banner:");
        CustomBannerAdapter banner = create("banner.QcBannerAdapter");
        // Both listeners are assigned before loadCustomNetworkAd, so load callbacks and impression
        // events from that call are recorded; the same order is kept for every format below.
        banner.mLoadListener = host.listener(CustomLoadListener.class, "load");
        banner.mImpressionEventListener = host.listener(CustomBannerEventListener.class, "banner");
        banner.loadCustomNetworkAd(activity, ids("banner-1"), null);
        // getECPM is read only after the load call has returned.
        System.out.println("  eCPM " + banner.getECPM());
        container.addView(banner.getBannerView());
        tapAndClose(container);
        // Each adapter is destroyed before the next format is created, so callbacks from one
        // format do not mix with the next.
        banner.destroy();

        System.out.println("interstitial:");
        CustomInterstitialAdapter interstitial = create("interstitial.QcInterstitialAdapter");
        interstitial.mLoadListener = host.listener(CustomLoadListener.class, "load");
        interstitial.mImpressionEventListener = host.listener(CustomInterstitialEventListener.class, "interstitial");
        interstitial.loadCustomNetworkAd(activity, ids("interstitial-1"), null);
        // Interstitial and reward video are shown with the activity rather than a container, so
        // tapAndClose is given the decor view, which covers the activity's whole window.
        interstitial.show(activity);
        tapAndClose(activity.getWindow().getDecorView());
        interstitial.destroy();

        System.out.println("reward video:");
        CustomRewardVideoAdapter reward = create("rewardvideo.QcRewardVideoAdapter");
        reward.mLoadListener = host.listener(CustomLoadListener.class, "load");
        reward.mImpressionEventListener = host.listener(CustomRewardVideoEventListener.class, "reward");
        reward.loadCustomNetworkAd(activity, ids("reward-1"), null);
        reward.show(activity);
        tapAndClose(activity.getWindow().getDecorView());
        reward.destroy();

        System.out.println("splash:");
        CustomSpreadAdapter splash = create("splash.QcSplashAdapter");
        splash.mLoadListener = host.listener(CustomLoadListener.class, "load");
        splash.mImpressionListener = host.listener(CustomSpreadEventListener.class, "splash");
        splash.loadCustomNetworkAd(activity, ids("splash-1"), null);
        // Splash is shown into the container, so the container is what gets tapped.
        splash.show(container);
        tapAndClose(container);
        splash.destroy();

        System.out.println("native, express:");
        // The express load asks for 600 by 300, and the size printed below comes from the material
        // the adapter builds.
        CustomNativeAd express = loadNative(activity, true);
        // The event listener is set on the loaded ad itself, because native ads are not adapters
        // with listener fields.
        express.setEventListener(host.listener(CustomMixNativeEventListener.class, "native"));
        // createNativeMaterial turns the loaded ad's own native object into the NativeMaterial
        // that the host reads title, size and media view from.
        NativeMaterial material = express.createNativeMaterial(express.getNativeAd());
        System.out.println("  express " + express.isNativeExpress() + ", bid " + express.getC2SBiddingECPM() + ", title " + material.getTitle()
                + ", size " + material.getSize().getWidth() + "x" + material.getSize().getHeight());
        container.addView(material.getAdMediaView());
        tapAndClose(container);

        System.out.println("native, self-render download ad:");
        NativeAdData.Material download = new NativeAdData.Material();
        download.adType = 1;
        download.imageUrl = "https://ad.example.com/game.jpg";
        download.iconUrl = "https://ad.example.com/icon.png";
        download.appName = "示例游戏";
        download.appVersion = "1.2.0";
        download.publisher = "示例网络科技有限公司";
        download.privacyUrl = "https://ad.example.com/privacy.html";
        // The material is stored on the AdSdkManager singleton before loadNative(false), so it is
        // in place when the self-render load runs; adType and the other fields are set exactly as
        // given.
        AdSdkManager.getInstance().setNativeMaterial(download);
        CustomNativeAd own = loadNative(activity, false);
        own.setEventListener(host.listener(CustomMixNativeEventListener.class, "native"));
        material = own.createNativeMaterial(own.getNativeAd());
        System.out.println("  express " + own.isNativeExpress() + ", title " + material.getTitle() + ", button " + material.getCallToAction()
                + ", app ad " + material.isNativeAppAd() + ", type " + material.getAdType() + ", images " + material.getImageUrlList()
                + ", icon " + material.getIconUrl());
        NativeAdAppInfo app = material.getAdAppInfo();
        System.out.println("  app " + app.getAppName() + " " + app.getAppVersion() + ", publisher " + app.getPublisher()
                + ", privacy " + app.getAppPrivacyUrl());
        // NativeAdView is attached to the container and holds the close view before prepare, so
        // prepare receives views that are already in the window.
        NativeAdView adView = new NativeAdView(activity);
        TextView title = new TextView(activity);
        title.setText(material.getTitle());
        TextView close = new TextView(activity);
        close.setText("关闭");
        container.addView(adView);
        adView.addView(close);
        own.prepare(new NativePrepareInfo(adView, title, close));
        // The ad view is clicked before the close view, so the recorder lists the click callback
        // ahead of any close callback.
        adView.performClick();
        close.performClick();
    }

    /**
     * Every format uses the same appId and its own placeId, so each load can be told apart in the
     * recorded output.
     */
    private static Map<String, Object> ids(String placeId) {
        Map<String, Object> ids = new HashMap<>();
        ids.put("appId", "yd-app-1");
        ids.put("placeId", placeId);
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String adapter) throws Exception {
        return (T) Class.forName("com.elvazo.qcadapter." + adapter).getDeclaredConstructor().newInstance();
    }

    /**
     * Sets up a fresh handler with a recording load listener, then loads either an express ad at
     * 600 by 300 or a self-render ad; the load listener must have received the loaded ad as the
     * first argument of the last recorded call before this method returns, otherwise the cast at
     * the end fails or picks up an unrelated value.
     */
    private CustomNativeAd loadNative(Activity activity, boolean express) throws Exception {
        CustomMixNativeHandler handler = create("nativead.QcMixNativeHandler");
        handler.setUp(activity, host.listener(CustomMixNativeLoadListener.class, "load"));
        if (express) {
            handler.loadExpress(activity, ids("native-1"), 600, 300);
        } else {
            handler.loadNative(activity, ids("native-2"));
        }
        return (CustomNativeAd) host.lastArgs[0];
    }
}
