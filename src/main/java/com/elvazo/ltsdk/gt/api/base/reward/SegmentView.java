/*
 * Every later event funnels into updatePlayback: prepared, error, image loaded, becoming current,
 * pause, resume and release. updatePlayback starts or stops play only when its combined condition
 * changes. A playable video runs on the MediaPlayer. An image, or a video that cannot play, runs
 * on a delayed showDone callback whose remaining time carries across pauses. Only page 0 reports
 * its length. Every page reports onSegmentScrolled when it finishes. Release marks the page
 * finished, so a late onReady is ignored.
 */
package com.elvazo.ltsdk.gt.api.base.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;
import com.elvazo.ltsdk.gt.api.share.common.utils.DensityUtil;

import helper.AdImageHelper;

/**
 * One page of the reward container: plays its ad's video, or shows its image for IMAGE_SHOW_MS,
 * while it is the current page and resumed. It tells the container its length (first page only)
 * and when it is done. A video that cannot be played is shown like an image.
 */
public class SegmentView extends RewardBaseView {
    static final long IMAGE_SHOW_MS = 5000L;

    private final int position;
    private final int total;
    private final events.RewardEventListener listener;
    private TextView rewardTip;
    private boolean showReward;
    private int rewardSeconds;

    private boolean ready;
    private boolean videoPlayable;
    private boolean current;
    private boolean resumed;
    private boolean playing;
    private boolean finished;
    private int pausedPosition;
    /**
     * Time still to show in image mode. Each pause subtracts the time shown since showStartedAt,
     * so the next showing waits only for what is left.
     */
    private long showLeftMs = IMAGE_SHOW_MS;
    private long showStartedAt;
    /**
     * One fixed Runnable instance, so removeCallbacks cancels exactly the one that was posted.
     */
    private final Runnable showDone = this::onPlayFinished;

    SegmentView(Context context, AdgainAdUnit unit, int position, int total, events.RewardEventListener listener) {
        super(context);
        // Must be set before createContentView runs, because that method reads adUnit to choose
        // between video and image.
        this.adUnit = unit;
        this.position = position;
        this.total = total;
        this.listener = listener;
        // Has to run before loading, because loadVideo and loadImage use the videoView and
        // clickTarget it creates.
        contentView = createContentView(context);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adUnit.isVideoAd()) {
            loadVideo();
        } else {
            loadImage();
        }
    }

    @Override
    public View createContentView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        if (adUnit.isVideoAd()) {
            videoView = new SegmentVideoView(context);
            clickTarget = videoView;
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            clickTarget = image;
        }
        root.addView(clickTarget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rewardTip = new TextView(context);
        rewardTip.setTextColor(Color.WHITE);
        // Black at alpha 0x99, about 60% opaque, behind the white tip text.
        rewardTip.setBackgroundColor(0x99000000);
        rewardTip.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipParams.bottomMargin = DensityUtil.dpToPx(100);
        root.addView(rewardTip, tipParams);
        return root;
    }

    private void loadVideo() {
        // Only a successful prepare makes the video playable. onReady then receives the real
        // duration in milliseconds.
        videoView.player.setOnPreparedListener(mp -> {
            videoPlayable = true;
            onReady(mp.getDuration());
        });
        videoView.player.setOnCompletionListener(mp -> onPlayFinished());
        // Returning true marks the error as handled, so the player does not also call the
        // completion listener. If the error comes before ready, the page becomes ready with a 5000
        // ms image-style show. If it comes after, updatePlayback switches a current, resumed page
        // to the timed path with whatever showLeftMs holds.
        videoView.player.setOnErrorListener((mp, what, extra) -> {
            logging.Logger.warn("SegmentView", "video " + position + " error " + what + "/" + extra);
            videoPlayable = false;
            playing = false;
            if (ready) {
                updatePlayback();
            } else {
                onReady(IMAGE_SHOW_MS);
            }
            return true;
        });
        // If setDataSource or prepareAsync throws, the page takes the same fallback as a playback
        // error before ready.
        try {
            videoView.player.setDataSource(adUnit.videoUrl);
            videoView.player.prepareAsync();
        } catch (Exception e) {
            logging.Logger.warn("SegmentView", "video " + position + " cannot play: " + e);
            helper.ErrorReporter.reportError(e);
            onReady(IMAGE_SHOW_MS);
        }
    }

    private void loadImage() {
        String url = AdImageHelper.getImageUrl(adUnit);
        // Without an image URL the page still becomes ready. It shows its black background for
        // IMAGE_SHOW_MS instead of holding up the sequence.
        if (url == null) {
            onReady(IMAGE_SHOW_MS);
            return;
        }
        // Downloads off the main thread. post brings the result back to the view's thread, where
        // the ImageView may be touched.
        new Thread(() -> {
            Bitmap bitmap = AdImageHelper.download(url);
            post(() -> {
                ((ImageView) clickTarget).setImageBitmap(bitmap);
                onReady(IMAGE_SHOW_MS);
            });
        }, "SegmentImage").start();
    }

    private void onReady(long durationMs) {
        // A page that is finished or released ignores late readiness, so a slow prepare or
        // download neither reports nor starts play.
        if (finished) {
            return;
        }
        ready = true;
        // Only page 0 reports, so the listener hears the first segment's length once per adapter.
        // For an image or an unplayable video, that length is IMAGE_SHOW_MS.
        if (position == 0) {
            // A page sets no cap of its own on the video countdown.
            listener.onFirstSegmentDuration(durationMs, Long.MAX_VALUE);
        }
        updatePlayback();
    }

    private void onPlayFinished() {
        // Reached on video completion or when showDone fires. Setting finished stops any further
        // play of this page. The listener then receives this page's position and the page count.
        playing = false;
        finished = true;
        listener.onSegmentScrolled(position, total);
    }

    /** Plays while ready, current and resumed, and not yet done; pauses otherwise. */
    private void updatePlayback() {
        // Checking against playing makes repeated calls harmless. For example, onResume on a page
        // that is already playing computes true == true and returns without restarting anything.
        boolean play = ready && current && resumed && !finished;
        if (play == playing) {
            return;
        }
        playing = play;
        // A video that prepared is driven by the player. Everything else runs on the showDone
        // timer.
        if (videoPlayable) {
            if (play) {
                videoView.player.start();
            } else {
                videoView.player.pause();
                // Saved for prepareResume, which seeks back to this position.
                pausedPosition = videoView.player.getCurrentPosition();
            }
        } else if (play) {
            // For example: shown for 2000 ms, then paused, so showLeftMs drops from 5000 to 3000.
            // The next play posts showDone for 3000 ms.
            showStartedAt = SystemClock.uptimeMillis();
            postDelayed(showDone, showLeftMs);
        } else {
            removeCallbacks(showDone);
            showLeftMs -= SystemClock.uptimeMillis() - showStartedAt;
        }
    }

    @Override
    protected boolean isCurrentSegmentReady() {
        return ready;
    }

    void setCurrentSegment(boolean current) {
        this.current = current;
        updatePlayback();
    }

    /** Whether the reward line shows, and the seconds still to watch for the reward. */
    void setRewardState(boolean show, int seconds) {
        // Only stores the values. The screen does not change until refreshRewardState runs.
        showReward = show;
        rewardSeconds = seconds;
    }

    void refreshRewardState() {
        // Shows the seconds text while rewardSeconds is positive, and the done text at 0 or below.
        rewardTip.setText(rewardSeconds > 0 ? rewardSeconds + "秒后可获得奖励" : "已获得奖励");
        rewardTip.setVisibility(showReward ? VISIBLE : GONE);
    }

    /** Puts the video back where it was paused before it plays again. */
    void prepareResume() {
        // Does nothing for image pages, whose progress lives in showLeftMs, or while the video is
        // playing.
        if (videoPlayable && !playing) {
            videoView.player.seekTo(pausedPosition);
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        updatePlayback();
    }

    @Override
    public void onResume() {
        resumed = true;
        updatePlayback();
    }

    @Override
    public void releaseResources() {
        // finished stays true, so the playback check can never start play again after release.
        // videoView is null on image pages, hence the check.
        super.releaseResources();
        removeCallbacks(showDone);
        playing = false;
        finished = true;
        if (videoView != null) {
            videoView.player.release();
        }
    }
}
