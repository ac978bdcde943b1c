package adsdk;

import adcore.AdRequest;
import banner.BannerAd;
import banner.BannerAdLoadListener;
import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the loader the TopOn banner and
 * interstitial adapters call; it loads through AdSdkManager's one state.
 */
public class AdLoader {

    private static final AdLoader INSTANCE = new AdLoader();

    public static AdLoader getInstance() {
        return INSTANCE;
    }

    public void loadInterstitialAd(AdRequest request, InterstitialAdLoadListener listener) {
        AdSdkManager.getInstance().load(new InterstitialAd(), request, listener);
    }

    public void loadBannerAd(AdRequest request, BannerAdLoadListener listener) {
        AdSdkManager.getInstance().load(new BannerAd(), request, listener);
    }
}
