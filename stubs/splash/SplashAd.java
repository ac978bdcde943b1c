package splash;

import core.LtBaseAd;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a splash ad of the sdk.AdManager entry
 * point; it shows in the container as every ad of the stand-in does (see LtBaseAd).
 */
public class SplashAd extends LtBaseAd {
}
