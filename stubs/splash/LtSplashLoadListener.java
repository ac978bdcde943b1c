package splash;

import core.LtLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to LtAdLoader.loadSplash.
 */
public interface LtSplashLoadListener extends LtLoadListener<LtSplashAd> {
}
