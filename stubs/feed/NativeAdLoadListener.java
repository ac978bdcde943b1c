package feed;

import core.LtLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to AdSdk.loadNativeAd.
 */
public interface NativeAdLoadListener extends LtLoadListener<NativeAd> {
}
