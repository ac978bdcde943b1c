package splash;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click and close of a splash ad.
 * The stand-in never skips or fails a render, so those two have empty defaults.
 */
public interface SplashAdInteractionListener extends LtAdListener {

    default void onAdRenderFail(int code, String msg) {
    }

    default void onAdSkip() {
    }
}
