package splash;

import core.LtLoadListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to AdManager.loadSplashAd.
 */
public interface SplashAdLoadListener extends LtLoadListener<SplashAd> {
}
