package loader;

import adsdk.AdSdkManager;
import core.LtAdRequest;
import nativead.LtNativeAd;
import nativead.LtNativeLoadListener;
import reward.RewardVideoAd;
import reward.RewardVideoAdLoadListener;
import splash.LtSplashAd;
import splash.LtSplashLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the loader the TopOn splash, reward video
 * and native adapters call; it loads through AdSdkManager's one state.
 */
public class LtAdLoader {

    private static final LtAdLoader INSTANCE = new LtAdLoader();

    public static LtAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadSplash(LtAdRequest request, LtSplashLoadListener listener) {
        AdSdkManager.getInstance().load(new LtSplashAd(), request, listener);
    }

    public void loadRewardVideo(LtAdRequest request, RewardVideoAdLoadListener listener) {
        AdSdkManager.getInstance().load(new RewardVideoAd(), request, listener);
    }

    public void loadNative(LtAdRequest request, LtNativeLoadListener listener) {
        AdSdkManager.getInstance().load(new LtNativeAd(), request, listener);
    }
}
