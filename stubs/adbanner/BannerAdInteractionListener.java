package adbanner;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click and close of a banner ad.
 */
public interface BannerAdInteractionListener extends LtAdListener {
}
