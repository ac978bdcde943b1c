package nativead;

import core.LtLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to LtAdLoader.loadNative.
 */
public interface LtNativeLoadListener extends LtLoadListener<LtNativeAd> {
}
