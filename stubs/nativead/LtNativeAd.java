package nativead;

import feed.NativeAd;
import material.NativeAdData;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a native ad of the loader.LtAdLoader entry
 * point (see feed.NativeAd); its info is the ad's data.
 */
public class LtNativeAd extends NativeAd {

    public NativeAdData getAdInfo() {
        return getAdData();
    }
}
