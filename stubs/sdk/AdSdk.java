package sdk;

import adsdk.AdSdkManager;
import feed.NativeAd;
import feed.NativeAdLoadListener;
import slot.AdSlot;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the native entry point; it loads through
 * AdSdkManager's one state.
 */
public class AdSdk {

    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void loadNativeAd(AdSlot slot, NativeAdLoadListener listener) {
        AdSdkManager.getInstance().load(new NativeAd(), slot, listener);
    }
}
