package interstitial;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click and close of an
 * interstitial ad of the adsdk.AdLoader entry point.
 */
public interface InterstitialAdListener extends LtAdListener {
}
