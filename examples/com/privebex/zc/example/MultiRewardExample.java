package com.privebex.zc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvazo.ltsdk.gt.api.base.models.AdgainAdUnit;
import com.elvazo.ltsdk.gt.api.base.models.rtb.Image;
import com.elvazo.ltsdk.gt.api.base.reward.MultiRewardContainer;
import com.elvazo.ltsdk.gt.api.base.view.RedPacketRainView;
import com.elvazo.ltsdk.gt.api.share.common.utils.ResourceUtil;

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
import java.util.Arrays;

import helper.AdTracker;

/**
 * The host's part: an activity shows the reward container with a video and two image ads from a
 * local server, lets time run, skips (and goes on watching), runs to the end and closes; then it
 * shows the red-packet rain and taps a packet.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiRewardExample {

    @Test
    public void run() throws Exception {
        // Animation frames come with the clock, not all at once.
        ShadowChoreographer.setPaused(true);
        start = SystemClock.uptimeMillis();
        try (LocalServer server = new LocalServer()) {
            server.file("/a.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ltmb_ad_joy_pocket_1.png")))
                    .file("/b.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ltmb_ad_joy_pocket_3.png")))
                    .file("/v.mp4", new byte[16])
                    .answer("/track", hit -> "ok");
            // Robolectric's MediaPlayer decodes nothing: it is told how long the video plays.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/v.mp4")), new ShadowMediaPlayer.MediaInfo(8000, 300));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            MultiRewardContainer container = new MultiRewardContainer(activity);
            activity.setContentView(container);
            AdgainAdUnit video = new AdgainAdUnit();
            video.videoUrl = server.url("/v.mp4");
            video.sessionManager = new AdTracker(server.url("/track"));
            container.initSegments(Arrays.asList(video, image(server, "/a.png"), image(server, "/b.png")), new Callback());
            TextView time = container.findViewById(ResourceUtil.getId(activity, "ltmb_ad_multi_reward_total_time_tx"));

            run(2000);
            System.out.println(at() + " page " + container.getCurrentPage() + ", countdown " + time.getText());
            container.findViewById(ResourceUtil.getId(activity, "ltmb_ad_multi_reward_skip_button")).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("skip asks: " + shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            run(20000);
            System.out.println(at() + " page " + container.getCurrentPage() + ", countdown " + time.getText());
            container.findViewById(ResourceUtil.getId(activity, "ltmb_ad_multi_reward_close_iv")).performClick();
            run(100);
            System.out.println("server hits: " + server.hits);

            FrameLayout root = new FrameLayout(activity);
            RedPacketRainView rain = new RedPacketRainView(activity);
            AdgainAdUnit download = new AdgainAdUnit();
            download.interactionType = 3;
            rain.setAdUnit(download);
            rain.setOnRedPacketClickListener(() -> System.out.println(at() + " rain: packet clicked, down at "
                    + download.getMacroCommon().downX + "," + download.getMacroCommon().downY));
            root.addView(rain, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.setContentView(root);
            run(1600);
            System.out.println(at() + " rain: animating " + rain.isAnimating());
            tapPacket(rain);
            run(8000);
            System.out.println(at() + " rain: all packets left, animating " + rain.isAnimating());
        }
    }

    private static AdgainAdUnit image(LocalServer server, String path) {
        AdgainAdUnit unit = new AdgainAdUnit();
        unit.images = Arrays.asList(new Image(120, 120, server.url(path)));
        return unit;
    }

    private static long start;

    private static String at() {
        return String.format("%5.1fs", (SystemClock.uptimeMillis() - start) / 1000.0);
    }

    /** Lets ms of time pass on the main thread, giving the worker threads time to answer. */
    private static void run(long ms) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Taps across the screen, as a user would, until a tap lands on a packet. */
    private static void tapPacket(RedPacketRainView rain) {
        for (int y = 0; y < rain.getHeight(); y += 20) {
            for (int x = 0; x < rain.getWidth(); x += 20) {
                long now = SystemClock.uptimeMillis();
                if (rain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))) {
                    rain.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        System.out.println("rain: no packet on screen");
    }

    static class Callback implements MultiRewardContainer.RewardCallback {
        @Override
        public void onSegmentScrolled(int currentPage, int totalPages) {
            System.out.println(at() + " callback: page " + currentPage + " of " + totalPages + " done");
        }

        @Override
        public void onSegmentChanged(int currentPage, int totalPages) {
            System.out.println(at() + " callback: showing page " + currentPage + " of " + totalPages);
        }

        @Override
        public void onLastSegmentReached() {
            System.out.println(at() + " callback: last page reached");
        }

        @Override
        public void onRewardObtained() {
            System.out.println(at() + " callback: reward obtained");
        }

        @Override
        public void onAdClose() {
            System.out.println(at() + " callback: ad closed");
        }

        @Override
        public void rewardVerify() {
            System.out.println(at() + " callback: reward verified");
        }
    }
}
