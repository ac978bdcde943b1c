package banner;

import core.LtBaseAd;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a banner ad of the adsdk.AdLoader entry
 * point; it shows as every ad of the stand-in does (see LtBaseAd).
 */
public class BannerAd extends LtBaseAd {
}
