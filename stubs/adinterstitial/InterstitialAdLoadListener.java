package adinterstitial;

import core.LtLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to
 * AdSdkManager.loadInterstitialAd.
 */
public interface InterstitialAdLoadListener extends LtLoadListener<InterstitialAd> {
}
