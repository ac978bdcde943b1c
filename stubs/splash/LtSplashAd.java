package splash;

import core.LtBaseAd;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a splash ad of the loader.LtAdLoader entry
 * point; it shows in the container as every ad of the stand-in does (see LtBaseAd).
 */
public class LtSplashAd extends LtBaseAd {

    public void setEventListener(LtSplashEventListener listener) {
        setInteractionListener(listener);
    }
}
