package adinterstitial;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click and close of an
 * interstitial ad.
 */
public interface InterstitialAdInteractionListener extends LtAdListener {
}
