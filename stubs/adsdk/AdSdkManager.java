package adsdk;

import android.content.Context;
import android.text.TextUtils;

import adbanner.BannerAd;
import adbanner.BannerAdLoadListener;
import adbase.AdRequest;
import adinit.InitCallback;
import adinit.PrivacyConfig;
import adinterstitial.InterstitialAd;
import adinterstitial.InterstitialAdLoadListener;
import core.LtAdRequest;
import core.LtBaseAd;
import core.LtLoadListener;
import material.NativeAdData;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): its one state, which every entry point
 * (AdSdkManager, AdLoader, sdk.AdManager, sdk.AdSdk, loader.LtAdLoader) loads through. Init
 * succeeds for a non-empty app id; after it, a load answers one ad for the request's placement and
 * size at the price this stand-in holds as a setting (setEcpm), a native one with the material
 * it holds too (setNativeMaterial); before it, a load fails.
 */
public class AdSdkManager {

    public static final int ERROR_APP_ID = 40001;
    public static final int ERROR_NOT_INIT = 40002;

    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private static volatile boolean debugMode;

    private volatile Context context;
    private volatile double ecpm = 1500;
    private volatile NativeAdData.Material nativeMaterial = new NativeAdData.Material();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * The price, in cents per thousand, that every ad answers with.
     */
    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * The type, pictures, video and app facts that every native ad answers with.
     */
    public void setNativeMaterial(NativeAdData.Material material) {
        this.nativeMaterial = material;
    }

    public NativeAdData.Material getNativeMaterial() {
        return nativeMaterial;
    }

    public void init(Context context, String appId, String appKey, PrivacyConfig privacyConfig, InitCallback callback) {
        if (context == null || TextUtils.isEmpty(appId)) {
            callback.onSdkInitFailed(ERROR_APP_ID, "context or appId is empty");
            return;
        }
        this.context = context.getApplicationContext();
        callback.onSdkInitSuccess();
    }

    public void loadBannerAd(AdRequest request, BannerAdLoadListener listener) {
        load(new BannerAd(), request, listener);
    }

    public void loadInterstitialAd(AdRequest request, InterstitialAdLoadListener listener) {
        load(new InterstitialAd(), request, listener);
    }

    /**
     * Answers the given ad, filled for the request's placement and size, or a failure before init.
     */
    public <T extends LtBaseAd> void load(T ad, LtAdRequest request, LtLoadListener<T> listener) {
        if (context == null) {
            listener.onAdLoadFailed(ERROR_NOT_INIT, "sdk not init");
            return;
        }
        ad.fill(context, request.getSlotId(), request.getWidth(), request.getHeight(), ecpm);
        listener.onLoaded(ad);
    }
}
