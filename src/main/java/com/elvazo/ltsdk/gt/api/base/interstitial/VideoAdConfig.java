/*
 * Holds the two settings a video ad's view reads: which corner its close area takes, and whether
 * the video starts muted.
 */
package com.elvazo.ltsdk.gt.api.base.interstitial;

/** The settings of a video ad's view. */
public class VideoAdConfig {
    /** 1: the close area sits top-left; otherwise top-right. */
    public int close_position;
    /** 0: the video starts muted. */
    public int autoPlayMuted = 1;

    public int getClose_position() {
        return close_position;
    }

    public int getAutoPlayMuted() {
        return autoPlayMuted;
    }
}
