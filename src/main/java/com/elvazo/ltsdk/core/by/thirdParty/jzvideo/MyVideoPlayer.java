/*
 * Player built on Jzvd that adds a cover image, a mute state and a 200ms progress loop, and turns
 * the base class's state hooks into VideoStateListener calls. init must run before bindAd, since
 * bindAd needs the stored context to resolve the cached URL and load the cover. bindRewardAd also
 * watches the cache and fires cacheCompleteListener on the main thread once the video is cached.
 */
package com.elvazo.ltsdk.core.by.thirdParty.jzvideo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCall;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadUtil;
import com.elvazo.ltsdk.core.by.core.AdClickHandler;
import com.elvazo.ltsdk.core.by.core.AdController;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.nativ.AdConfig;
import com.elvazo.ltsdk.core.by.core.widget.VideoStateListener;
import com.elvazo.ltsdk.core.by.listener.VideoProgressListener;
import com.elvazo.ltsdk.core.by.thirdParty.glide.Glide;
import com.elvazo.ltsdk.core.by.util.ADError;
import com.elvazo.ltsdk.core.by.util.AdCacheUtils;
import com.elvazo.ltsdk.core.by.util.AdLog;
import com.elvazo.ltsdk.core.by.util.AdTextUtil;

/**
 * 广告视频播放器：播放缓存后的广告视频，播放状态交给VideoStateListener
 */
public class MyVideoPlayer extends Jzvd {
    /**
     * 模板广告中播放：点击画面按广告点击处理，不暂停播放
     */
    public boolean inExpressAd;
    /**
     * 封面，播放开始后隐藏
     */
    public View coverView;
    private Context context;
    private VideoStateListener stateListener;
    /**
     * Applied on every onPrepared, since the media player may not exist yet when setMuted is
     * called.
     */
    private boolean muted;
    /**
     * Separates the first playing state (start) from later ones (onResume); it is cleared on
     * completion and by init.
     */
    private boolean started;
    private BYBaseCallBack cacheCompleteListener;
    private VideoProgressListener progressListener;
    /**
     * 播放中每200ms回调一次进度
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself only while the state is playing and stops as soon as it is
            // not; onStatePlaying starts it again.
            if (state == STATE_PLAYING && progressListener != null) {
                notifyProgress(getCurrentPositionWhenPlaying());
                postDelayed(this, 200);
            }
        }
    };

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserted at index 1, above the first child and below any later ones.
        addView(cover, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = cover;
        textureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside template ads a tap toggles pause and resume; in template ads the click
                // does nothing here, and the touch listener from bindAd sees the gesture.
                if (!inExpressAd) {
                    if (state == STATE_PLAYING) {
                        pause();
                    } else {
                        resume();
                    }
                }
            }
        });
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // Resetting started makes a reused player report start again rather than resume.
        started = false;
    }

    /**
     * 绑定广告：播放地址取缓存地址，首帧图作为封面，按autoPlay决定是否立即播放
     */
    public void bindAd(AdClickHandler clickHandler, AdConfig adConfig, AdModel adModel, boolean muted, boolean autoPlay,
                  VideoStateListener stateListener, OnTouchListener touchListener) {
        this.stateListener = stateListener;
        this.muted = muted;
        setVisibility(VISIBLE);
        setUp(AdCacheUtils.getVideoUrl(context, adModel.videoUrl));
        if (BYStringUtil.isNotEmpty(adModel.firstFrameUrl)) {
            // Without a first-frame URL the cover stays empty until something else fills it.
            Glide.with(context).load(adModel.firstFrameUrl).into((ImageView) coverView);
        }
        textureView.setOnTouchListener(touchListener);
        if (stateListener != null) {
            stateListener.onInit();
        }
        AdLog.d("[MyVideoPlayer] bindAd url = " + url + ", autoPlay = " + autoPlay);
        // With autoPlay false, the caller must start playback.
        if (autoPlay) {
            startVideo();
        }
    }

    /**
     * 激励视频：绑定广告（soundOn为有声），由页面开始播放；视频缓存完成后回调cacheCompleteListener
     */
    public void bindRewardAd(AdClickHandler clickHandler, Activity activity, AdController adController, AdModel adModel, boolean soundOn,
                  VideoStateListener stateListener, OnTouchListener touchListener) {
        // init comes first because bindAd reads the context; audio is muted unless soundOn is set,
        // and playback is left to the page.
        init(activity);
        bindAd(clickHandler, adController, adModel, !soundOn, false, stateListener, touchListener);
        final String videoUrl = adModel.videoUrl;
        AdTextUtil.pollUntil(200L, 60000L, new BYAbsCall<Boolean>() {
            @Override
            public Boolean getValue() {
                return isCached(videoUrl);
            }
        }, new BYBaseCallBack() {
            @Override
            public void call() {
                // The cache state is checked again here, so the listener fires only if the video
                // really is cached when this runs. The listener is read at that moment, so it may
                // be set after this call.
                if (isCached(videoUrl) && cacheCompleteListener != null) {
                    BYThreadUtil.switchMainThread(cacheCompleteListener);
                }
            }
        });
    }

    private boolean isCached(String videoUrl) {
        // Either the pre-cache server or the regular cache server counts.
        return AdCacheUtils.getPreCacheServer(context).isCached(videoUrl) || AdCacheUtils.getCacheServer(context).isCached(videoUrl);
    }

    public void setCacheCompleteListener(BYBaseCallBack cacheCompleteListener) {
        this.cacheCompleteListener = cacheCompleteListener;
    }

    public void setVideoProgressListener(VideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 进度（毫秒），播放完成时为视频时长
     */
    private void notifyProgress(long position) {
        // The media player's identity hash serves as mpId, so reports from a recreated media
        // player carry their own id.
        progressListener.onProgress(System.identityHashCode(mediaPlayer), position, getDuration());
    }

    /**
     * 静音开关
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        // Before preparation only the flag is stored; onPrepared applies it.
        if (mediaPlayer != null) {
            float volume = muted ? 0F : 1F;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 停止播放并释放
     */
    public void release() {
        reset();
    }

    @Override
    public void onStatePreparing() {
        if (stateListener != null) {
            stateListener.onLoading();
        }
    }

    @Override
    public void onPrepared() {
        setMuted(muted);
        if (stateListener != null) {
            stateListener.onLoaded();
            // The duration is read straight from the prepared media player.
            stateListener.onReady(mediaPlayer.getDuration());
        }
    }

    @Override
    public void onStatePlaying() {
        coverView.setVisibility(GONE);
        // Removing first keeps repeated playing states from running two loops at once.
        removeCallbacks(progressTask);
        post(progressTask);
        // The cover and the progress loop are handled before this check, so they work without a
        // state listener.
        if (stateListener == null) {
            return;
        }
        if (started) {
            stateListener.onResume();
        } else {
            started = true;
            stateListener.start();
        }
    }

    @Override
    public void onStatePause() {
        if (stateListener != null) {
            stateListener.onPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        // Clearing started makes a replay report start again.
        started = false;
        if (progressListener != null) {
            // The loop stops once playback leaves the playing state, so the end is reported here
            // with position equal to duration.
            notifyProgress(getDuration());
        }
        if (stateListener != null) {
            stateListener.onComplete();
        }
    }

    @Override
    public void onStateError(int what, int extra) {
        // The base handling runs first, then the listener gets error code 303 with what and extra
        // in the message.
        super.onStateError(what, extra);
        if (stateListener != null) {
            stateListener.onError(new ADError(303, "视频播放失败：what = " + what + ", extra = " + extra));
        }
    }
}
