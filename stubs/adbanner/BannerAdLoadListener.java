package adbanner;

import core.LtLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to AdSdkManager.loadBannerAd.
 */
public interface BannerAdLoadListener extends LtLoadListener<BannerAd> {
}
