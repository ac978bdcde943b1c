package splash;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click and close of a splash ad
 * of the loader.LtAdLoader entry point.
 */
public interface LtSplashEventListener extends LtAdListener {
}
