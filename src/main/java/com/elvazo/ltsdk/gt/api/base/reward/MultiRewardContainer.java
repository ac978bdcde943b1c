/*
 * Hosts a vertically paged sequence of reward ad segments, one per ad unit, with a shared
 * countdown, skip and close controls and a sound toggle laid over them. initSegments must run
 * after construction: it binds the list to a RewardSegmentAdapter, routes page selection to
 * selectSegment, and configures the overlay from the first unit. Segment views report back through
 * the listener methods (scroll, time updates, first duration, reward triggers), and the container
 * forwards progress to a RewardCallback. currentSegment stays -1 until the first selection, and
 * many operations check it, the adapter and the segment for null before acting. releaseResources
 * drops the adapter, pager, list and callback, so later calls fall through those checks.
 */
package com.elvazo.ltsdk.gt.api.base.reward;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvazo.ltsdk.gt.api.base.dialog.SkipInterceptDialog;
import com.elvazo.ltsdk.gt.api.base.interstitial.VideoAdConfig;
import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;
import com.elvazo.ltsdk.gt.api.base.splash.CountdownTimer;
import com.elvazo.ltsdk.gt.api.base.view.SlideUpView;
import com.elvazo.ltsdk.gt.api.share.common.utils.DensityUtil;
import com.elvazo.ltsdk.gt.api.share.common.utils.ResourceUtil;

import java.util.List;

public class MultiRewardContainer extends RewardBaseView implements events.RewardEventListener {

    /**
     * Shows one segment per ad unit; releaseResources sets it to null, so setInputLocked and
     * initSegments test it first.
     */
    private VerticalSegmentPager viewPager;
    private List<AdgainAdUnit> adUnits;
    private SlideUpView slideView;

    /**
     * Created in initSegments; getSegment(i) can return null, so every lookup here null-checks the
     * result.
     */
    RewardSegmentAdapter segmentAdapter;
    private RewardCallback rewardCallback;
    /**
     * Index of the selected segment, -1 before selectSegment(0) runs; getCurrentAdUnit also uses
     * it as an index into adUnits.
     */
    int currentSegment;
    int segmentCount;
    /**
     * Mirrors the last value given to setInputLocked; onResume leaves the countdown paused while
     * it is true.
     */
    private boolean inputLocked = false;


    private SkipInterceptDialog skipDialog;

    /**
     * Mute choice carried across segments: set from autoPlayMuted in configureCloseAndSound and by
     * the sound toggle, then reapplied by updateSoundIcon whenever a segment with a video is
     * selected.
     */
    private boolean muted;
    /**
     * Cleared by hideSkipButton; once false, scheduleHideSkip does nothing and selectSegment no
     * longer grants the reward on reaching the second segment.
     */
    boolean skipButtonEnabled = true;

    /**
     * Both are derived in onFirstSegmentDuration, but only totalCountdownMs drives the timer
     * there.
     */
    long totalCountdownMs;
    long videoCountdownMs;


    /**
     * Set when cancelCountdown stops the timer and cleared when onFirstSegmentDuration starts a
     * new one.
     */
    boolean countdownStopped = false;
    /**
     * Lets rewardCallback.onRewardObtained fire at most once, whichever of onRewardGranted or
     * selectSegment reaches it first.
     */
    private boolean rewardObtained;

    public MultiRewardContainer(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MultiRewardContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public View createContentView(Context context) {
        // The layout is looked up by name at runtime through ResourceUtil; initViews then finds
        // the pager and controls inside it by id names.
        return inflate(context, ResourceUtil.getLayoutId(context, "ltmb_ad_layout_multi_reward"), null);
    }

    @Override
    protected boolean isCurrentSegmentReady() {
        // Delegates to the selected segment; false before any selection, after release, or when
        // that segment's view is not available.
        if (segmentAdapter != null && currentSegment >= 0) {
            SegmentView segment = segmentAdapter.getSegment(currentSegment);
            if (segment != null) {
                return segment.isCurrentSegmentReady();
            }
        }
        return false;
    }

    @Override
    public void onSegmentScrolled(int position, int total) {
        // The callback gets the raw scroll report first; then the pager advances one page unless
        // the position is already the last. Example: position 1 of total 3 moves to page 2, while
        // position 2 of 3 fires onLastSegmentReached instead.
        if (rewardCallback != null) {
            rewardCallback.onSegmentScrolled(position, total);
        }
        if (position >= total - 1) {
            if (rewardCallback != null) {
                rewardCallback.onLastSegmentReached();
            }
        } else {
            int nextIndex = position + 1;
            if (viewPager != null && nextIndex < total) {
                viewPager.setCurrentItem(nextIndex, true);
            }
        }
    }

    @Override
    public void setInputLocked(boolean locked) {
        // Without a pager nothing happens, and inputLocked keeps its old value.
        if (viewPager != null) {
            viewPager.setUserInputEnabled(!locked);
            inputLocked = locked;
            // Locking pauses the shared countdown, hides the slide hint and makes the current
            // segment redraw its reward state; unlocking only resumes a paused countdown.
            if (locked) {
                pauseCountdown();
                if (slideView != null) {
                    slideView.stopAnimation();
                    slideView.setVisibility(View.GONE);
                }
                if (segmentAdapter != null && currentSegment >= 0) {
                    SegmentView current = segmentAdapter.getSegment(currentSegment);
                    if (current != null) {
                        current.refreshRewardState();
                    }
                }
            } else {
                resumeCountdown();
            }
        }
    }

    @Override
    public boolean isInterceptActive() {
        return interceptActive;
    }

    @Override
    public void onSegmentTimeUpdate(int seconds) {
        // Pushes the same seconds value to every segment, not only the current one, so all pages
        // show matching reward state.
        if (segmentAdapter != null) {
            for (int i = 0; i < segmentCount; i++) {
                SegmentView segment = segmentAdapter.getSegment(i);
                if (segment != null) {
                    segment.setRewardState(true, seconds);
                    segment.refreshRewardState();
                }
            }
        }
    }

    @Override
    public void cancelCountdown() {
        // The timer is stopped, released and dropped so later pause and resume calls see null; the
        // reward is then counted as obtained through onRewardGranted.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.release();
            countdownTimer = null;
        }
        countdownStopped = true;
        onRewardGranted();
    }

    @Override
    public void onAdClose() {
        if (rewardCallback != null) {
            rewardCallback.onAdClose();
        }
    }

    @Override
    public void onRewardTriggered(int segmentSeconds) {
        // Marks the reward granted before checkRewardState, so the close handler installed by
        // setupCloseButton no longer shows the intercept dialog; all segments then get the new
        // seconds.
        rewardGranted = true;
        adUnit.mcr = 0;
        checkRewardState();
        onSegmentTimeUpdate(segmentSeconds);
    }

    @Override
    protected void checkRewardState() {
        // Only non-video image units whose reward is complete qualify; rewardShown makes the text
        // change, the skip swap and rewardVerify happen once.
        if (!adUnit.isVideoAd() && adUnit.isImageAd() && isRewardComplete()) {
            if (!rewardShown) {
                rewardShown = true;
                totalTimeText.setText("您已成功获得奖励");
                scheduleHideSkip();
                if (rewardCallback != null) {
                    rewardCallback.rewardVerify();
                }
            }
        }
    }

    /**
     * The text is set on every call, but onRewardObtained is sent only on the first.
     */
    public void onRewardGranted() {
        if (totalTimeText != null) {
            totalTimeText.setText("您已成功获得奖励");
        }
        if (rewardCallback != null && !rewardObtained) {
            rewardObtained = true;
            rewardCallback.onRewardObtained();
        }
    }

    @Override
    protected AdgainAdUnit getCurrentAdUnit() {
        // Falls back to the first unit (adUnit) when no segment is selected or the index is
        // outside the list.
        if (adUnits != null && currentSegment >= 0 && currentSegment < adUnits.size()) {
            return adUnits.get(currentSegment);
        }
        return adUnit;
    }

    @Override
    public void onFirstSegmentDuration(long durationMs, long maxCountdownMs) {
        // Each segment after the first is budgeted 5000 ms. Example: 3 segments with a 20000 ms
        // first segment give total 2*5000+20000 = 30000 ms; for a video, videoCountdownMs =
        // min(16000+10000, maxCountdownMs), so a 25000 ms cap yields 25000.
        if (adUnit.isVideoAd()) {
            totalCountdownMs = (segmentCount - 1) * 5000L + durationMs;
            videoCountdownMs = Math.min((long) (durationMs * 0.8) + (segmentCount - 1) * 5000L, maxCountdownMs);
        } else {
            totalCountdownMs = (segmentCount - 1) * 5000L + durationMs;

        }
        logging.Logger.debug("MultiRewardContainer", "onFirstSegmentDurationReady firstSegmentMs=" + durationMs
                + " totalCountdownMs=" + totalCountdownMs);

        // A zero total starts no timer. An existing timer is cancelled and released before it is
        // replaced, so a repeated duration report restarts the countdown instead of running two
        // timers.
        if (totalCountdownMs > 0 && totalTimeText != null) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.release();
            }
            countdownStopped = false;
            long countdownCapMs = durationMs;
            // Video units hand the tick listener 80% of the first segment, e.g. 20000 ms becomes
            // 16000; image units hand it the full duration.
            if (adUnit.isVideoAd()) {
                countdownCapMs = (long) (durationMs * 0.8);

            }
            if (adUnit.isVideoAd() && adUnit.getSessionManager() != null) {
                getAdTracker().reportEvent(adUnit, "video_play_start");
            }
            // Ticks every 500 ms across the whole total; reset is called before start.
            countdownTimer = new CountdownTimer(totalCountdownMs, 500L);
            countdownTimer.setTickListener(new CountdownTickListener(this, durationMs, countdownCapMs));
            totalTimeText.setVisibility(View.VISIBLE);
            countdownTimer.reset();
            countdownTimer.start();
            logging.Logger.debug("MultiRewardContainer", "total countdown started, ms=" + totalCountdownMs);
        }
    }

    /**
     * Call after the constructor has inflated the layout. adUnits must not be null, since size()
     * is called on it directly. segmentCount and the callback are stored even on early return; an
     * empty list, a null first unit, or a missing pager or skip button leaves the container
     * without an adapter.
     */
    public void initSegments(List<AdgainAdUnit> adUnits, RewardCallback callback) {
        this.adUnits = adUnits;
        this.segmentCount = adUnits.size();
        this.rewardCallback = callback;
        this.currentSegment = -1;

        if (segmentCount <= 0) {
            logging.Logger.error("MultiRewardContainer init with empty adUnits");
            return;
        }

        AdgainAdUnit unit = adUnits.get(0);
        if (unit == null) {
            logging.Logger.error("MultiRewardContainer firstAdUnit is empty adUnits");
            return;
        }
        adUnit = unit;
        // The first unit's config decides the overlay: configureCloseAndSound reads close position
        // and auto-mute from it.
        videoAdConfig = adUnit.getAdConfig() instanceof VideoAdConfig ? (VideoAdConfig) adUnit.getAdConfig() : null;
        if (viewPager == null || skipButton == null) {
            logging.Logger.error("MultiRewardContainer init: viewPager or closeButton is null, ensure layout is inflated");
            return;
        }
        viewPager.setUserInputEnabled(true);
        segmentAdapter = new RewardSegmentAdapter(getContext(), adUnits, this);
        viewPager.setAdapter(segmentAdapter);
        // Every page change, by swipe or by setCurrentItem in onSegmentScrolled, goes through
        // selectSegment.
        viewPager.addPageSelectedListener(new VerticalSegmentPager.PageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                selectSegment(position);
            }
        });

        // Selecting 0 runs the resume and callback logic for the first page; updateSoundIcon is
        // called again after configureCloseAndSound so the configured mute state reaches the first
        // segment's video.
        selectSegment(0);
        configureCloseAndSound();
        setupSkipButton();
        setupCloseButton();
        updateSoundIcon();
        slideView.startAnimation();
    }

    private void selectSegment(int index) {
        // The outgoing segment is paused only if one was selected and it differs, so reselecting
        // the same index does not pause it.
        int previousIndex = currentSegment;
        currentSegment = index;


        if (segmentAdapter != null) {
            if (previousIndex >= 0 && previousIndex != index) {
                SegmentView previousView = segmentAdapter.getSegment(previousIndex);
                if (previousView != null) {
                    previousView.onPause();
                }
            }
            SegmentView currentView = segmentAdapter.getSegment(index);
            if (currentView != null) {
                currentView.onResume();
            }
            // Tells each segment whether it is the selected one.
            for (int i = 0; i < segmentCount; i++) {
                SegmentView segment = segmentAdapter.getSegment(i);
                if (segment != null) {
                    segment.setCurrentSegment(i == index);
                }
            }
        }

        updateSoundIcon();

        if (rewardCallback != null) {
            rewardCallback.onSegmentChanged(index, segmentCount);
        }

        // On arrival at the second segment, a non-video first unit whose reward is not yet
        // complete gets the reward while the skip button is still enabled; rewardObtained keeps
        // the callback to one call.
        if (index == 1 && !adUnit.isVideoAd() && !isRewardComplete() && skipButtonEnabled) {
            if (totalTimeText != null) {
                totalTimeText.setText("您已成功获得奖励");
            }
            if (rewardCallback != null && !rewardObtained) {
                rewardObtained = true;
                rewardCallback.onRewardObtained();
            }
        }

        // The slide hint is hidden on the last page, since there is no next page to slide to.
        if (index == segmentCount - 1) {
            if (slideView != null) {
                slideView.stopAnimation();
                slideView.setVisibility(View.GONE);
            }
        }
    }

    private void onSoundToggleClicked(View view) {
        // The tag, not the muted field, decides the toggle direction; a view without a tag is
        // ignored.
        if (view.getTag() == null) {
            return;
        }
        if ("sound_on".equals(view.getTag())) {
            muted = true;
            soundButton.setImageResource(ResourceUtil.getDrawableId(getContext(), "ltmb_ad_image_ad_sound_off"));
            soundButton.setTag("sound_off");
            applyMute(true);
        } else {
            muted = false;
            soundButton.setImageResource(ResourceUtil.getDrawableId(getContext(), "ltmb_ad_image_ad_sound_on"));
            soundButton.setTag("sound_on");
            applyMute(false);
        }
    }

    private void onCloseClicked(View v) {
        // Passes the current segment's clickTarget, which may be null.
        handleCloseClick(getCurrentSegmentView());
    }

    private void onSkipClicked(View v) {
        showSkipInterceptDialog(false);
    }

    /**
     * The default close handler is onCloseClicked. For non-video units with a complete reward,
     * close replaces skip, the text prompts to claim, and the handler is replaced: while the
     * reward is not granted and skipTotalTime is not 100 it opens the free-close intercept dialog,
     * otherwise it closes via the segment's click target or this container.
     */
    public void setupCloseButton() {
        closeButton.setOnClickListener(this::onCloseClicked);
        if (!adUnit.isVideoAd() && isRewardComplete()) {
            setCloseVisible(true);
            leftTimeLayout.setVisibility(View.VISIBLE);
            totalTimeText.setText("点击立即领取奖励");
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View s) {
                    if (!rewardGranted && adUnit != null && adUnit.skipTotalTime != 100) {
                        showSkipInterceptDialog(true);
                        return;
                    }
                    handleCloseClick(getCurrentSegmentView() != null ? getCurrentSegmentView() : MultiRewardContainer.this);
                }
            });
        }
    }

    /**
     * Returns the current segment's clickTarget, or null when no segment is available.
     */
    private View getCurrentSegmentView() {
        if (segmentAdapter != null && currentSegment >= 0) {
            RewardBaseView current = segmentAdapter.getSegment(currentSegment);
            return current != null ? current.clickTarget : null;
        }
        return null;
    }

    /**
     * Runs from both constructors before any other setup; the inherited control fields are filled
     * here, and findViewById gives null for ids absent from the layout.
     */
    private void initViews(Context context) {
        contentView = createContentView(context);
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = findViewById(ResourceUtil.getId(context, "ltmb_ad_multi_reward_view_pager"));
        skipButton = findViewById(ResourceUtil.getId(context, "ltmb_ad_multi_reward_skip_button"));
        rightLayout = findViewById(ResourceUtil.getId(context, "ltmb_ad_multi_reward_right_ll"));
        leftTimeLayout = findViewById(ResourceUtil.getId(context, "ltmb_ad_multi_reward_left_time_ll"));
        soundButton = findViewById(ResourceUtil.getId(context, "ltmb_ad_multi_reward_sound_iv"));
        totalTimeText = findViewById(ResourceUtil.getId(context, "ltmb_ad_multi_reward_total_time_tx"));
        closeButton = findViewById(ResourceUtil.getId(context, "ltmb_ad_multi_reward_close_iv"));
        slideView = findViewById(ResourceUtil.getId(context, "multi_reward_slide_view"));

    }

    /**
     * Affects only the current segment's video; other segments receive the mute state when
     * updateSoundIcon runs on their selection.
     */
    private void applyMute(boolean mute) {
        if (segmentAdapter != null && currentSegment >= 0) {
            RewardBaseView segment = segmentAdapter.getSegment(currentSegment);
            if (segment != null && segment.videoView != null) {
                segment.videoView.setMute(mute);
            }
        }
    }

    /**
     * Close and skip are mutually exclusive: exactly one of them is visible.
     */
    private void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        skipButton.setVisibility(visible ? View.GONE : View.VISIBLE);

    }

    private void pauseCountdown() {
        // The isPaused checks make repeated pause or resume calls harmless.
        if (countdownTimer != null && !countdownTimer.isPaused()) {
            countdownTimer.pause();
        }
    }

    private void resumeCountdown() {
        if (countdownTimer != null && countdownTimer.isPaused()) {
            countdownTimer.resume();
        }
    }

    /**
     * Calls while a dialog is showing are ignored. The dialog appears only for a live activity
     * with either a positive skipSeconds or freeClose; before it shows, the countdown and the
     * current segment are paused.
     */
    private void showSkipInterceptDialog(boolean freeClose) {
        if (skipDialog != null && skipDialog.isShowing()) {
            return;
        }
        try {
            Activity activity = lifecycle.ActivityTracker.getCurrentActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && (skipSeconds > 0 || freeClose)) {
                pauseCountdown();
                if (segmentAdapter != null && currentSegment >= 0) {
                    SegmentView current = segmentAdapter.getSegment(currentSegment);
                    if (current != null) {
                        current.onPause();
                    }
                }
                // The free-close variant uses the constructor without seconds.
                if (freeClose) {
                    skipDialog = new SkipInterceptDialog(activity);
                } else {
                    skipDialog = new SkipInterceptDialog(activity, skipSeconds);
                }
                skipDialog.setListener(new SkipInterceptDialog.SkipDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // In free-close mode the positive button only records action "8"; the
                        // countdown and segment stay paused.
                        if (freeClose) {
                            trackAction("8");
                            return;
                        }
                        // Otherwise viewing continues: the countdown resumes and the segment is
                        // prepared, has rewardOpenAppTime reset to 0, and resumes.
                        resumeCountdown();
                        if (segmentAdapter != null && currentSegment >= 0) {
                            SegmentView current = segmentAdapter.getSegment(currentSegment);
                            if (current != null) {
                                current.prepareResume();
                                current.adUnit.rewardOpenAppTime = 0;
                                current.onResume();
                            }
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        // The negative button closes the whole ad.
                        closeReward();
                    }
                });
                skipDialog.show();
                logging.Logger.debug("MultiRewardContainer", "show SkipInterceptDialog");
            }
        } catch (Exception ex) {
            logging.Logger.warn("MultiRewardContainer", "Failed to show skip intercept dialog: " + ex.getMessage());
            resumeCountdown();
            if (segmentAdapter != null && currentSegment >= 0) {
                SegmentView current = segmentAdapter.getSegment(currentSegment);
                if (current != null) {
                    current.onResume();
                }
            }
        }
    }

    private void configureCloseAndSound() {
        // closeStyle 1 gives large controls (28 dp sound, 12 sp text), 2 gives small ones (22 dp
        // sound, 20 dp close, 8 sp text), any other value medium (25 dp, 10 sp). Without a
        // VideoAdConfig, closePosition stays 0 and autoPlayMuted 1.
        int closeStyle = adUnit.closeStyle;
        int closePosition = 0;
        int autoPlayMuted = 1;
        if (adUnit.getAdConfig() instanceof VideoAdConfig) {
            VideoAdConfig config = (VideoAdConfig) adUnit.getAdConfig();
            closePosition = config.getClose_position();
            autoPlayMuted = config.getAutoPlayMuted();
        }
        // closePosition 1 anchors the control group top-left with 10 dp margins; any other value
        // anchors it top-right.
        if (rightLayout != null && rightLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (closePosition == 1) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.setMargins(DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F), 0, 0);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.setMargins(0, DensityUtil.dpToPx(10.0F), DensityUtil.dpToPx(10.0F), 0);
            }
            rightLayout.setLayoutParams(layoutParams);
        }
        if (closeStyle != 1) {
            if (closeStyle == 2) {
                if (soundButton != null) {
                    ViewGroup.LayoutParams layoutParams = soundButton.getLayoutParams();
                    layoutParams.width = DensityUtil.dpToPx(22.0F);
                    layoutParams.height = DensityUtil.dpToPx(22.0F);
                    soundButton.setLayoutParams(layoutParams);
                }
                if (totalTimeText != null) {
                    totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
                }
                if (closeButton != null) {
                    closeButton.getLayoutParams().width = DensityUtil.dpToPx(20.0F);
                    closeButton.getLayoutParams().height = DensityUtil.dpToPx(20.0F);
                }
            } else {
                if (soundButton != null) {
                    ViewGroup.LayoutParams layoutParams = soundButton.getLayoutParams();
                    layoutParams.width = DensityUtil.dpToPx(25.0F);
                    layoutParams.height = DensityUtil.dpToPx(25.0F);
                    soundButton.setLayoutParams(layoutParams);
                }
                if (totalTimeText != null) {
                    totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
                }
            }
        } else {
            if (soundButton != null) {
                ViewGroup.LayoutParams layoutParams = soundButton.getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(28.0F);
                layoutParams.height = DensityUtil.dpToPx(28.0F);
                soundButton.setLayoutParams(layoutParams);
            }
            if (totalTimeText != null) {
                totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            }
        }
        // autoPlayMuted 0 starts muted and the default 1 starts with sound; the icon and tag are
        // set to match so onSoundToggleClicked flips the right way.
        muted = autoPlayMuted == 0;
        if (soundButton != null) {
            soundButton.setImageResource(ResourceUtil.getDrawableId(getContext(), muted ? "ltmb_ad_image_ad_sound_off" : "ltmb_ad_image_ad_sound_on"));
            soundButton.setTag(muted ? "sound_off" : "sound_on");
            soundButton.setOnClickListener(this::onSoundToggleClicked);
        }
    }

    private void setupSkipButton() {
        if (skipButton == null || closeButton == null) {
            return;
        }
        // skipTotalTime 100 shows the close button from the start; otherwise the skip button shows
        // and opens the intercept dialog.
        boolean freeClose = adUnit != null && adUnit.skipTotalTime == 100;
        setCloseVisible(freeClose);
        skipButton.setOnClickListener(this::onSkipClicked);
    }

    private void updateSoundIcon() {
        if (soundButton == null) {
            return;
        }
        // The sound button appears only for a segment with a video view, and the stored mute state
        // is reapplied to that video on each call.
        boolean hasVideo = false;
        if (segmentAdapter != null && currentSegment >= 0) {
            RewardBaseView current = segmentAdapter.getSegment(currentSegment);
            hasVideo = current != null && current.videoView != null;
        }
        if (hasVideo) {
            applyMute(muted);
        }
        soundButton.setVisibility(hasVideo ? VISIBLE : GONE);
        soundButton.setImageResource(ResourceUtil.getDrawableId(getContext(), muted ? "ltmb_ad_image_ad_sound_off" : "ltmb_ad_image_ad_sound_on"));
        soundButton.setTag(muted ? "sound_off" : "sound_on");
    }

    @Override
    public void closeReward() {
        // The timer is cancelled first so no tick fires during teardown, then the callback is told
        // and the base close runs; any Throwable is logged and swallowed.
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer.release();
                countdownTimer = null;
            }
            if (rewardCallback != null) {
                rewardCallback.onAdClose();
            }
            super.closeReward();
        } catch (Throwable throwable) {
            logging.Logger.logException("RewardBase close error ", throwable);
        }
    }

    /**
     * Progress events the container reports to its owner.
     */
    public interface RewardCallback {
        void onSegmentScrolled(int currentPage, int totalPages);

        void onSegmentChanged(int currentPage, int totalPages);

        void onLastSegmentReached();

        void onRewardObtained();

        void onAdClose();

        void rewardVerify();
    }

    /**
     * Replaces the list read by getCurrentAdUnit without rebuilding the adapter or updating
     * segmentCount.
     */
    public void setAdUnits(List<AdgainAdUnit> adUnits) {
        this.adUnits = adUnits;
    }

    public List<AdgainAdUnit> getAdUnits() {
        return adUnits;
    }


    /**
     * -1 until the first segment is selected.
     */
    public int getCurrentPage() {
        return currentSegment;
    }

    @Override
    public void releaseResources() {
        // After the base release, stops the hint, dismisses an open dialog (logging any failure),
        // releases the adapter and drops references; later calls see nulls and skip their work.
        super.releaseResources();
        if (slideView != null) {
            slideView.stopAnimation();
        }
        if (skipDialog != null && skipDialog.isShowing()) {
            try {
                skipDialog.dismiss();
            } catch (Exception ex) {
                logging.Logger.warn("MultiRewardContainer", "dismiss dialog error: " + ex.getMessage());
            }
            skipDialog = null;
        }
        if (segmentAdapter != null) {
            segmentAdapter.release();
        }
        segmentAdapter = null;
        viewPager = null;
        adUnits = null;
        rewardCallback = null;
    }

    public void release() {
        releaseResources();
    }

    @Override
    public void onPause() {
        // Pauses both the shared countdown and the current segment.
        super.onPause();
        pauseCountdown();
        if (segmentAdapter != null && currentSegment >= 0) {
            SegmentView current = segmentAdapter.getSegment(currentSegment);
            if (current != null) {
                current.onPause();
            }
        }
    }

    public void scheduleHideSkip() {
        // Posted to the skip button's message queue, so the swap runs on a later UI pass; does
        // nothing once skipButtonEnabled is false.
        if (skipButton != null && closeButton != null && skipButtonEnabled) {
            skipButton.post(this::hideSkipButton);
        }
    }

    private void hideSkipButton() {
        // Switches to the close button for good, since skipButtonEnabled is never set back to true
        // here.
        setCloseVisible(true);
        skipButtonEnabled = false;
        logging.Logger.debug("RewardView_one", "Skip button hidden ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current segment always resumes, but the countdown resumes only when no intercept
        // dialog is open and input is not locked, so it does not run behind the dialog.
        if (segmentAdapter != null && currentSegment >= 0) {
            SegmentView current = segmentAdapter.getSegment(currentSegment);
            if (current != null) {
                current.onResume();
                if (skipDialog == null || !skipDialog.isShowing()) {
                    if (!inputLocked) {
                        resumeCountdown();
                    }
                }
            }
        }
    }

}
