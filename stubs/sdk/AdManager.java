package sdk;

import ad.AdSlot;
import adsdk.AdSdkManager;
import reward.RewardVideoAd;
import reward.RewardVideoAdLoadListener;
import splash.SplashAd;
import splash.SplashAdLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the reward video and splash entry point; it
 * loads through AdSdkManager's one state.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdLoadListener listener) {
        AdSdkManager.getInstance().load(new RewardVideoAd(), slot, listener);
    }

    public void loadSplashAd(AdSlot slot, SplashAdLoadListener listener) {
        AdSdkManager.getInstance().load(new SplashAd(), slot, listener);
    }
}
