/*
 * Callbacks a template ad's video reports through, one per playback stage from init to completion
 * or error; each names the ad view it concerns, onVideoReady adds the duration and onVideoError
 * the failure.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import com.elvazo.ltsdk.core.by.util.ADError;

/**
 * 原生模板视频广告的播放回调
 */
public interface NativeExpressMediaListener {
    void onVideoInit(NativeExpressADView adView);

    void onVideoLoading(NativeExpressADView adView);

    void onVideoReady(NativeExpressADView adView, long videoDuration);

    void onVideoStart(NativeExpressADView adView);

    void onVideoPause(NativeExpressADView adView);

    void onVideoResume(NativeExpressADView adView);

    void onVideoComplete(NativeExpressADView adView);

    void onVideoError(NativeExpressADView adView, ADError adError);
}
