/*
 * mpId lets a receiver tell apart reports from different underlying players.
 */
package com.elvazo.ltsdk.core.by.listener;

/**
 * 视频播放进度，position与duration为毫秒
 */
public interface VideoProgressListener {
    void onProgress(int mpId, long position, long duration);
}
