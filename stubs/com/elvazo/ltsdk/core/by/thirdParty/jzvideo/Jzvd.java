package com.elvazo.ltsdk.core.by.thirdParty.jzvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JiaoZiVideoPlayer's Jzvd: a player view that plays one URL on the platform
 * MediaPlayer into a TextureView, with a start button, the state hooks a subclass overrides, and
 * the statics the SDK calls (one current player paused and resumed with the page, saved progress,
 * the picture's display type).
 */
public abstract class Jzvd extends FrameLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;
    public static final int STATE_AUTO_COMPLETE = 6;
    public static final int STATE_ERROR = 7;
    /**
     * 0: the picture keeps its ratio inside the view; 1: it fills the view.
     */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;
    public static Jzvd CURRENT_JZVD;
    private static boolean pausedWithPage;
    /**
     * Positions live in memory only and are lost with the process, unlike JiaoZiVideoPlayer, which
     * keeps them in SharedPreferences.
     */
    private static final Map<Object, Integer> SAVED_PROGRESS = new HashMap<>();

    public int state = STATE_NORMAL;
    public String url;
    public MediaPlayer mediaPlayer;
    public TextureView textureView;
    public ImageView startButton;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        startButton = new ImageView(context);
        // The start button is the only control: there is none of Jzvd's progress bar, time text or
        // fullscreen button.
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setVisibility(View.GONE);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Takes only the URL, while JiaoZiVideoPlayer's setUp also takes a title.
     */
    public void setUp(String url) {
        this.url = url;
        state = STATE_NORMAL;
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares the URL and plays it once prepared; this player becomes the current one.
     */
    public void startVideo() {
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            CURRENT_JZVD.reset();
        }
        CURRENT_JZVD = this;
        releaseMediaPlayer();
        // Drives MediaPlayer directly, where JiaoZiVideoPlayer goes through a replaceable media
        // interface that is JZMediaSystem by default.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(url);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            state = STATE_ERROR;
            onStateError(0, 0);
            return;
        }
        state = STATE_PREPARING;
        startButton.setVisibility(View.GONE);
        onStatePreparing();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        onPrepared();
        mp.start();
        Integer saved = SAVED_PROGRESS.remove(url);
        if (saved != null) {
            mp.seekTo(saved);
        }
        state = STATE_PLAYING;
        onStatePlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SAVED_PROGRESS.remove(url);
        state = STATE_AUTO_COMPLETE;
        onStateAutoComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = STATE_ERROR;
        onStateError(what, extra);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        applyDisplayType();
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSE;
            onStatePause();
        }
    }

    public void resume() {
        if (state == STATE_PAUSE) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            onStatePlaying();
        }
    }

    /**
     * Stops playback and frees the MediaPlayer, keeping the position for the next start.
     */
    public void reset() {
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            SAVED_PROGRESS.put(url, mediaPlayer.getCurrentPosition());
        }
        releaseMediaPlayer();
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
        state = STATE_NORMAL;
        onStateNormal();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public long getCurrentPositionWhenPlaying() {
        if (state == STATE_PLAYING || state == STATE_PAUSE) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (mediaPlayer != null && state >= STATE_PLAYING && state != STATE_ERROR) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    private void applyDisplayType() {
        LayoutParams lp = (LayoutParams) textureView.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        // Any type other than 0 fills the view, so JiaoZiVideoPlayer's crop (2) and original-size
        // (3) types behave as fill here.
        if (VIDEO_IMAGE_DISPLAY_TYPE == 0 && videoWidth > 0 && videoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
            lp.width = (int) (videoWidth * scale);
            lp.height = (int) (videoHeight * scale);
        }
        textureView.setLayoutParams(lp);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /**
     * The media is prepared, just before it starts.
     */
    public void onPrepared() {
    }

    public void onStateNormal() {
        startButton.setVisibility(View.VISIBLE);
    }

    public void onStatePreparing() {
    }

    public void onStatePlaying() {
    }

    public void onStatePause() {
    }

    public void onStateAutoComplete() {
    }

    public void onStateError(int what, int extra) {
        startButton.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses the current player when its page pauses.
     */
    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD != null && CURRENT_JZVD.state == STATE_PLAYING) {
            CURRENT_JZVD.pause();
            pausedWithPage = true;
        }
    }

    /**
     * Resumes the current player if goOnPlayOnPause paused it.
     */
    public static void goOnPlayOnResume() {
        if (CURRENT_JZVD != null && pausedWithPage) {
            CURRENT_JZVD.resume();
        }
        pausedWithPage = false;
    }

    /**
     * Forgets the saved position of one URL, or of all with a null URL.
     */
    public static void clearSavedProgress(Context context, Object url) {
        // The context is ignored, because nothing is stored outside this process.
        if (url == null) {
            SAVED_PROGRESS.clear();
        } else {
            SAVED_PROGRESS.remove(url);
        }
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.applyDisplayType();
        }
    }
}
