/*
 * Holds the ad unit, its controls and the reward flags as package-visible fields, so that
 * subclasses and other classes in the package can read and set them. Tracking goes through the ad
 * unit's AdTracker and is skipped when there is no unit or no tracker. Closing always releases
 * resources first and then detaches the view from its parent. Pause and resume do nothing here and
 * are left for subclasses to override.
 */
package com.elvazo.ltsdk.gt.api.base.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvazo.ltsdk.gt.api.base.interstitial.VideoAdConfig;
import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;
import com.elvazo.ltsdk.gt.api.base.splash.CountdownTimer;

import helper.AdTracker;

/**
 * The base of the reward ad's views: the ad, its controls, the countdown and the reward's state,
 * closing and tracking. A subclass builds and adds its own content view.
 */
public abstract class RewardBaseView extends FrameLayout {
    AdgainAdUnit adUnit;
    VideoAdConfig videoAdConfig;
    CountdownTimer countdownTimer;
    boolean rewardGranted;
    boolean rewardShown;
    boolean interceptActive;
    /** Seconds still to watch for the reward. */
    int skipSeconds;

    View contentView;
    View skipButton;
    View closeButton;
    View rightLayout;
    View leftTimeLayout;
    ImageView soundButton;
    TextView totalTimeText;
    /** The ad's video, null when the ad has none. */
    SegmentVideoView videoView;
    /** The view that shows the ad. */
    View clickTarget;

    public RewardBaseView(Context context) {
        super(context);
        // ActivityTracker.init runs for every view built, whichever constructor is used.
        lifecycle.ActivityTracker.init(context);
    }

    public RewardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lifecycle.ActivityTracker.init(context);
    }

    public abstract View createContentView(Context context);

    /**
     * Tells the base class whether the page now shown has its media ready.
     */
    protected abstract boolean isCurrentSegmentReady();

    protected void checkRewardState() {
    }

    protected AdgainAdUnit getCurrentAdUnit() {
        return adUnit;
    }

    public boolean isRewardComplete() {
        return rewardGranted;
    }

    AdTracker getAdTracker() {
        // Null when there is no ad unit yet, or when the unit has no tracker.
        return adUnit != null ? adUnit.getSessionManager() : null;
    }

    void trackAction(String action) {
        AdTracker tracker = getAdTracker();
        if (tracker != null) {
            // Reports against getCurrentAdUnit, which a subclass may override. The event then
            // names the ad that method returns, which need not be adUnit.
            tracker.reportEvent(getCurrentAdUnit(), action);
        }
    }

    /** A click on close closes the ad; clickTarget is the view that shows it. */
    void handleCloseClick(View clickTarget) {
        logging.Logger.debug("RewardBaseView", "close clicked over " + clickTarget);
        closeReward();
    }

    /** Releases the view and takes it off the screen. */
    public void closeReward() {
        // Releasing first stops the timer even when the view has no ViewGroup parent, in which
        // case the removal is skipped.
        releaseResources();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void releaseResources() {
        // Clearing the field makes a second release a no-op, so closeReward can run more than once
        // without error.
        if (countdownTimer != null) {
            countdownTimer.release();
            countdownTimer = null;
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
