package com.anythink.core.api;

/**
 * Stand-in for TopOn (not served): where an adapter reports a C2S bid, with the loaded ad where the
 * format hands one over.
 */
public interface ATBiddingListener {

    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);
}
