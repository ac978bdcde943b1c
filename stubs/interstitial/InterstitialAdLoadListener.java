package interstitial;

import core.LtLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to AdLoader.loadInterstitialAd.
 */
public interface InterstitialAdLoadListener extends LtLoadListener<InterstitialAd> {
}
