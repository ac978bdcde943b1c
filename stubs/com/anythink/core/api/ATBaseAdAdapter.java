package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for TopOn (not served): the base of every custom adapter. The host creates the adapter
 * by class name and loads it through internalLoad (waterfall) or internalStartBiddingRequest (C2S
 * bidding); the adapter answers on the listener that call set.
 */
public abstract class ATBaseAdAdapter {

    protected ATCustomLoadListener mLoadListener;
    protected ATBiddingListener mBiddingListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public abstract boolean isAdReady();

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }

    public ATInitMediation getMediationInitManager() {
        return null;
    }

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        return false;
    }

    /**
     * Fails the bid, when bidding, or the load.
     */
    public final void notifyATLoadFail(String code, String msg) {
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code + ":" + msg), null);
        } else if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code, msg);
        }
    }

    public final void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATCustomLoadListener loadListener) {
        mLoadListener = loadListener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public final boolean internalStartBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        mBiddingListener = biddingListener;
        return startBiddingRequest(context, serverExtra, localExtra, biddingListener);
    }
}
