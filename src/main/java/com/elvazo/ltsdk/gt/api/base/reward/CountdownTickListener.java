/*
 * Maps each tick of the container's countdown onto the container's shared fields and callbacks.
 * Until capMs have elapsed, it keeps skipSeconds and the pages' countdown current. After that, it
 * grants the reward. The grant branch runs again on every later tick until container.rewardGranted
 * becomes true. firstSegmentMs is only logged.
 */
package com.elvazo.ltsdk.gt.api.base.reward;

import com.elvazo.ltsdk.gt.api.base.splash.CountdownTimer;

/**
 * Drives the container from its total countdown: shows the seconds left, tells the pages how long
 * until the reward, grants it once capMs have run, and ends the countdown at zero.
 */
class CountdownTickListener implements CountdownTimer.TickListener {
    private final MultiRewardContainer container;
    private final long firstSegmentMs;
    private final long capMs;

    CountdownTickListener(MultiRewardContainer container, long firstSegmentMs, long capMs) {
        this.container = container;
        this.firstSegmentMs = firstSegmentMs;
        this.capMs = capMs;
    }

    @Override
    public void onTick(long remainingMs) {
        // With totalCountdownMs 30000 and remainingMs 24500, elapsed is 5500 and the text reads
        // 25s. With capMs 15000, skipSeconds becomes (9500 + 999) / 1000 = 10, rounded up.
        long elapsedMs = container.totalCountdownMs - remainingMs;
        if (!container.rewardShown) {
            container.totalTimeText.setText((remainingMs + 999) / 1000 + "s");
        }
        if (elapsedMs < capMs) {
            container.skipSeconds = (int) ((capMs - elapsedMs + 999) / 1000);
            container.onSegmentTimeUpdate(container.skipSeconds);
        } else if (!container.rewardGranted) {
            logging.Logger.debug("MultiRewardContainer", "reward after " + elapsedMs + " ms, first segment " + firstSegmentMs + " ms");
            container.skipSeconds = 0;
            container.onRewardTriggered(0);
            container.onRewardGranted();
            container.scheduleHideSkip();
        }
    }

    @Override
    public void onFinish() {
        container.cancelCountdown();
    }
}
