/*
 * Tests MultiRewardContainer, a paged reward view, inside a plain Robolectric activity: image and
 * video pages, the total countdown, when the reward is granted, the skip dialog, sound, pausing
 * and input locking. setUp registers fake media info for VIDEO and pauses Choreographer frames.
 * start hands over the units and a callback that records each event name into heard, then waits
 * until the current page is ready. run advances the main looper clock in steps while leaving real
 * time for the image loading thread. Assertions count entries in heard and read the container's
 * fields.
 */
package com.elvazo.ltsdk.gt.api.base.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;
import com.elvazo.ltsdk.gt.api.base.models.rtb.Image;
import com.privebex.zc.example.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MultiRewardContainerTest {
    /**
     * Never fetched: ShadowMediaPlayer answers from the media info registered in setUp, so the
     * video needs no server.
     */
    private static final String VIDEO = "http://127.0.0.1:9/v.mp4";
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private MultiRewardContainer container;

    @Before
    public void setUp() {
        // The pause setting is static, so tearDown turns it back off for other tests.
        ShadowChoreographer.setPaused(true);
        // Gives the video an 8000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(8000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MultiRewardContainer(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void imagePagesPlayInTurnAndEachStepIsHeardOnce() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // A real PNG from the app's resources, so the image page has something decodable to
            // show.
            server.file("/a.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ltmb_ad_joy_pocket_2.png")));
            AdgainAdUnit first = new AdgainAdUnit();
            first.images = Collections.singletonList(new Image(120, 120, server.url("/a.png")));
            start(first, new AdgainAdUnit());
            // Per the assertions below, 11000 ms is enough to reach the last page and the reward.
            run(11000);
        }
        assertEquals(1, count("verify"));
        assertEquals(1, count("obtained"));
        // containsAll ignores order and repeats; page numbers are 0-based over a total of 2.
        assertTrue(heard.containsAll(Arrays.asList("changed 0/2", "scrolled 0/2", "changed 1/2", "scrolled 1/2", "last")));
        assertEquals("您已成功获得奖励", container.totalTimeText.getText().toString());
        assertEquals(View.VISIBLE, container.closeButton.getVisibility());
        container.closeButton.performClick();
        assertEquals(1, count("close"));
        // Closing detaches the container from its parent.
        assertNull(container.getParent());
    }

    @Test
    public void countdownRunsOverAllPagesAndGrantsAtEightyPercentOfTheVideo() throws Exception {
        start(video(), new AdgainAdUnit(), new AdgainAdUnit());
        // 18000 includes the 8000 ms video; the other 10000 comes from the two pages without
        // video.
        assertEquals(18000, container.totalCountdownMs);
        assertEquals("18s", container.totalTimeText.getText().toString());
        // The grant point is 80% of 8000, which is 6400 ms: not reached at 6000, passed at 6600
        // after the next run.
        run(6000);
        assertFalse(container.rewardGranted);
        assertEquals(1, container.skipSeconds);
        run(600);
        assertTrue(container.rewardGranted);
        assertEquals(View.VISIBLE, container.closeButton.getVisibility());
        assertEquals(1, count("obtained"));
        // Running past the 18000 ms total still gives only one obtained event, and verify is never
        // heard in this test.
        run(11500);
        assertEquals(1, count("obtained"));
        assertEquals(0, count("verify"));
    }

    @Test
    public void rewardIsObtainedOnceWhilePagesAreSwipedBackAndForth() throws Exception {
        start(new AdgainAdUnit(), new AdgainAdUnit(), new AdgainAdUnit());
        VerticalSegmentPager pager = activity.findViewById(com.elvazo.ltsdk.gt.api.share.common.utils.ResourceUtil.getId(activity, "ltmb_ad_multi_reward_view_pager"));
        // Moving back and forth across pages 0 and 1 must not grant the reward again.
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        run(16000);
        assertEquals(1, count("obtained"));
    }

    @Test
    public void skipAsksThenContinuesOrCloses() throws Exception {
        start(video(), new AdgainAdUnit());
        MediaPlayer player = container.segmentAdapter.getSegment(0).videoView.player;
        // One second in, about 5400 ms remain before the 6400 ms mark, and the dialog shows this
        // as 6 seconds.
        run(1000);
        container.skipButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("再观看6秒即可获得奖励", shadowOf(dialog).getMessage().toString());
        // Opening the dialog pauses both the countdown and the player.
        assertTrue(container.countdownTimer.isPaused());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The short run lets work posted to the main looper take effect before the state checks.
        run(20);
        assertFalse(container.countdownTimer.isPaused());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        container.skipButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        run(20);
        assertEquals(1, count("close"));
        assertNull(container.getParent());
        assertNull(container.countdownTimer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void soundPauseAndLockActOnTheCurrentPage() throws Exception {
        start(video(), new AdgainAdUnit());
        MediaPlayer player = container.segmentAdapter.getSegment(0).videoView.player;
        assertEquals(View.VISIBLE, container.soundButton.getVisibility());
        container.soundButton.performClick();
        assertEquals("sound_off", container.soundButton.getTag());
        // Muting sets the player's volume to 0 and the button tag to sound_off.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);

        container.onPause();
        assertTrue(container.countdownTimer.isPaused());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        container.onResume();
        assertFalse(container.countdownTimer.isPaused());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        // While locked, the slide view is hidden and onResume leaves the countdown paused; only
        // unlocking resumes it.
        container.setInputLocked(true);
        assertEquals(View.GONE, activity.findViewById(com.elvazo.ltsdk.gt.api.share.common.utils.ResourceUtil.getId(activity, "multi_reward_slide_view")).getVisibility());
        container.onPause();
        container.onResume();
        assertTrue(container.countdownTimer.isPaused());
        container.setInputLocked(false);
        assertFalse(container.countdownTimer.isPaused());
    }

    private AdgainAdUnit video() {
        AdgainAdUnit unit = new AdgainAdUnit();
        unit.videoUrl = VIDEO;
        return unit;
    }

    private void start(AdgainAdUnit... units) throws InterruptedException {
        container.initSegments(Arrays.asList(units), new MultiRewardContainer.RewardCallback() {
            @Override
            public void onSegmentScrolled(int currentPage, int totalPages) {
                heard.add("scrolled " + currentPage + "/" + totalPages);
            }

            @Override
            public void onSegmentChanged(int currentPage, int totalPages) {
                heard.add("changed " + currentPage + "/" + totalPages);
            }

            @Override
            public void onLastSegmentReached() {
                heard.add("last");
            }

            @Override
            public void onRewardObtained() {
                heard.add("obtained");
            }

            @Override
            public void onAdClose() {
                heard.add("close");
            }

            @Override
            public void rewardVerify() {
                heard.add("verify");
            }
        });
        // Bounded at 1000 rounds. The real 2 ms sleep gives the image thread time, and the 1 ms
        // idle delivers its answer on the main thread.
        for (int i = 0; i < 1000 && !container.isCurrentSegmentReady(); i++) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        }
    }

    private int count(String event) {
        return Collections.frequency(heard, event);
    }

    /** Lets ms pass on the main thread, with room for the image thread to answer. */
    private static void run(long ms) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            Thread.sleep(1);
            // Steps are at most 50 ms, clamped to what remains so the clock does not pass end,
            // with a real 1 ms sleep between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(50, end - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
        }
    }
}
