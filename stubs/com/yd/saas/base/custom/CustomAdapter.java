package com.yd.saas.base.custom;

/**
 * Stand-in for the YD mediation host (not served): what its banner, interstitial, reward video and
 * splash adapter bases share. The host sets mLoadListener before a load and reads the eCPM the
 * adapter reported.
 */
public abstract class CustomAdapter {

    public CustomLoadListener mLoadListener;
    private int ecpm;

    public void setECPM(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    /**
     * The host side holds nothing to release.
     */
    public void destroy() {
    }
}
