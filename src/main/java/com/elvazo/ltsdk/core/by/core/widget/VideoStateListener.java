/*
 * Base class with empty hooks for each playback stage, so a subclass overrides only the stages it
 * cares about; MyVideoPlayer calls them as its state changes.
 */
package com.elvazo.ltsdk.core.by.core.widget;

import com.elvazo.ltsdk.core.by.util.ADError;

/**
 * 视频播放状态回调，按需覆写
 */
public abstract class VideoStateListener {
    public void onInit() {
    }

    /**
     * 开始加载视频
     */
    public void onLoading() {
    }

    /**
     * 视频已加载
     */
    public void onLoaded() {
    }

    /**
     * 视频准备完成，durationMs为视频时长
     */
    public void onReady(long durationMs) {
    }

    /**
     * 首次开始播放
     */
    public void start() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onComplete() {
    }

    public void onError(ADError adError) {
    }
}
