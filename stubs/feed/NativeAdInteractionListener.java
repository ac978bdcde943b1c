package feed;

import core.LtAdListener;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the show, click and close of a native ad.
 * The stand-in never fails a render, so that one has an empty default.
 */
public interface NativeAdInteractionListener extends LtAdListener {

    default void onAdRenderFail(int code, String msg) {
    }
}
