package interstitial;

import core.LtBaseAd;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): an interstitial ad of the adsdk.AdLoader
 * entry point; it shows over the activity as every ad of the stand-in does (see LtBaseAd).
 */
public class InterstitialAd extends LtBaseAd {

    public void setAdListener(InterstitialAdListener listener) {
        setInteractionListener(listener);
    }
}
