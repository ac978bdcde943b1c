/*
 * Callbacks from reward ad pages to the view that holds them; the paging, the countdown, the
 * reward and closing all report through this one listener.
 */
package events;

/**
 * What the pages of a reward ad tell the view that holds them, and what its countdown drives.
 */
public interface RewardEventListener {
    /** The page at position finished playing; total is the number of pages. */
    void onSegmentScrolled(int position, int total);

    void setInputLocked(boolean locked);

    boolean isInterceptActive();

    /** Seconds left until the reward. */
    void onSegmentTimeUpdate(int seconds);

    void cancelCountdown();

    void onAdClose();

    void onRewardTriggered(int segmentSeconds);

    /** The first page knows its length; maxCountdownMs caps the video countdown. */
    void onFirstSegmentDuration(long durationMs, long maxCountdownMs);
}
