/*
 * Background job that decodes a video's first frame with MediaMetadataRetriever. Back on the main
 * thread it sets the frame as the player cover and, in adapter mode, as the adapter background.
 * Failures are logged and simply produce no frame, so nothing on screen changes.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadUtil;
import com.elvazo.ltsdk.core.by.util.AdLog;

import java.util.HashMap;

/**
 * 在后台线程取视频首帧，回到主线程作为封面；自动构图时也作为背景
 */
class VideoFirstFrameTask implements Runnable {
    private final NativeExpressADViewImp imp;
    private final String videoUrl;
    private final boolean useLocalVideo;
    private final long startTime;
    private final boolean adapterMode;

    VideoFirstFrameTask(NativeExpressADViewImp imp, String videoUrl, boolean useLocalVideo, long startTime, boolean adapterMode) {
        this.imp = imp;
        this.videoUrl = videoUrl;
        this.useLocalVideo = useLocalVideo;
        this.startTime = startTime;
        this.adapterMode = adapterMode;
    }

    @Override
    public void run() {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (useLocalVideo) {
                retriever.setDataSource(videoUrl.startsWith("file://") ? videoUrl.substring(7) : videoUrl);
            } else {
                // Remote URLs go through the network overload with no extra headers.
                retriever.setDataSource(videoUrl, new HashMap<String, String>());
            }
            frame = retriever.getFrameAtTime(0);
        } catch (Throwable th) {
            AdLog.d(imp.logTag + "first frame failed: " + th);
        } finally {
            try {
                // Released in finally so the retriever is freed on every path; a failing release
                // is ignored.
                retriever.release();
            } catch (Throwable ignored) {
            }
        }
        AdLog.d(imp.logTag + "first frame = " + frame + ", cost = " + (System.currentTimeMillis() - startTime));
        if (frame == null) {
            return;
        }
        final Bitmap firstFrame = frame;
        BYThreadUtil.switchMainThread(new BYBaseCallBack() {
            @Override
            public void call() {
                // The view may have been destroyed while the frame was decoding, so nothing is
                // touched then.
                if (imp.destroyed) {
                    return;
                }
                if (imp.videoPlayer != null && imp.videoPlayer.coverView instanceof ImageView) {
                    ((ImageView) imp.videoPlayer.coverView).setImageBitmap(firstFrame);
                }
                if (adapterMode && imp.adapterBgImageView != null) {
                    imp.adapterBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imp.adapterBgImageView.setImageBitmap(firstFrame);
                }
            }
        });
    }
}
