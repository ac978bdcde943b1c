package adinterstitial;

import core.LtBaseAd;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): an interstitial ad of the AdSdkManager
 * entry point; it shows over the activity as every ad of the stand-in does (see LtBaseAd).
 */
public class InterstitialAd extends LtBaseAd {
}
