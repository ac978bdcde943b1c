/*
 * Drives RedPacketRainView under Robolectric with the Choreographer paused, so animation time
 * moves only when the test steps it. setUp reads the view's private handlerThread by reflection to
 * get its looper. frames() then steps the main looper and drains that looper in turn, so the UI
 * thread and the animation thread advance together. Each test sets an ad unit to start the rain,
 * then checks packet motion, tap hit-testing, pause and resume, or online image loading. tearDown
 * destroys the view and unpauses the Choreographer, which is static state shared by every test.
 */
package com.elvazo.ltsdk.gt.api.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRainViewTest {
    private RedPacketRainView rain;
    private Looper rainLooper;
    private final AdgainAdUnit unit = new AdgainAdUnit();
    private int clicks;

    @Before
    public void setUp() throws Exception {
        // Animators would otherwise run on the real frame clock; with it paused, packet movement
        // depends only on how many frames() steps a test takes.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rain = new RedPacketRainView(activity);
        activity.setContentView(rain);
        // Packet updates are queued on the view's own thread, so without its looper frames() could
        // not drain that work and packets would never move.
        Field thread = RedPacketRainView.class.getDeclaredField("handlerThread");
        thread.setAccessible(true);
        rainLooper = ((HandlerThread) thread.get(rain)).getLooper();
        rain.setOnRedPacketClickListener(() -> clicks++);
    }

    @After
    public void tearDown() {
        rain.destroy();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void packetsFallShakeAndLeaveAndATapOnOneIsAClick() {
        unit.interactionType = 3;
        rain.setAdUnit(unit);
        // 95 frames of 16 ms is 1520 ms of simulated time, after which the test expects nine
        // packets on screen.
        frames(95);
        assertTrue(rain.isAnimating());
        // The copy keeps these indices fixed even if later frames remove packets from
        // rain.packets.
        List<RedPacketRainView.RedPacketState> packets = new ArrayList<>(rain.packets);
        assertEquals(9, packets.size());
        RedPacketRainView.RedPacketState packet = packets.get(0);
        // With interactionType 3 set above, the first packet is expected to use style 2.
        assertEquals(2, packet.style);
        float y = packet.y;
        frames(10);
        assertTrue(packet.y > y);
        ValueAnimator shake = (ValueAnimator) packet.animatorSet.getChildAnimations().get(0);
        assertTrue(shake.isRunning());
        // The shake is moved a quarter of the way through its duration, and the assertion expects
        // offsetX to be non-zero at that point.
        shake.setCurrentPlayTime(shake.getDuration() / 4);
        assertNotEquals(0f, packet.offsetX, 0f);

        // The tap aims at the packet's centre, including its shake and drop offsets, so it only
        // hits if hit-testing uses the displaced position.
        int x = (int) (packet.x + packet.offsetX + packet.width / 2);
        int top = (int) (packet.y + packet.offsetY + packet.height / 2);
        assertTrue(tap(x, top));
        assertEquals(1, clicks);
        // The click records the tap coordinates into the ad unit's macro values exactly: downX
        // equals the integer x that was tapped, and upY equals the integer y.
        assertEquals(x, unit.getMacroCommon().downX);
        assertEquals(top, unit.getMacroCommon().upY);

        // 600 more frames, or 9.6 s, are enough for every packet to leave the view; the list then
        // empties and isAnimating turns false.
        frames(600);
        assertTrue(rain.packets.isEmpty());
        assertFalse(rain.isAnimating());
    }

    @Test
    public void aTapOutsideEveryPacketDoesNothing() {
        rain.setAdUnit(unit);
        frames(95);
        // The bottom-right pixel is expected to be free of packets, so the down event is not
        // claimed. downX stays at -999, the value it holds when no click was recorded.
        assertFalse(tap(rain.getWidth() - 1, rain.getHeight() - 1));
        assertEquals(0, clicks);
        assertEquals(-999, unit.getMacroCommon().downX);
    }

    @Test
    public void pauseHoldsPacketsThatRiseFromTheBottom() {
        // With packets rising, y must decrease from frame to frame, which the later comparisons
        // rely on.
        rain.setDirection(RedPacketRainView.BOTTOM_TO_TOP);
        rain.setAdUnit(unit);
        frames(95);
        RedPacketRainView.RedPacketState packet = rain.packets.get(0);
        float y = packet.y;
        frames(5);
        assertTrue(packet.y < y);
        rain.pause();
        y = packet.y;
        frames(10);
        // Zero tolerance: while paused, no frame may move the packet at all.
        assertEquals(y, packet.y, 0f);
        rain.resume();
        frames(10);
        assertTrue(packet.y < y);
        rain.stopAnimation();
        // Two frames are enough for stopAnimation to clear every packet.
        frames(2);
        assertTrue(rain.packets.isEmpty());
    }

    @Test
    public void anOnlineImageReplacesThePacketArtOrFallsBackToTheStyle() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The server returns real PNG bytes from the project's drawables, so the bitmap decode
            // path runs on a valid image.
            server.file("/p.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ltmb_ad_joy_pocket_1.png")));
            unit.images = Collections.singletonList(new Image(120, 120, server.url("/p.png")));
            rain.setAdUnit(unit);
            // Image loading happens off the test thread, so the test polls up to 500 times 5 ms,
            // about 2.5 s, instead of stepping loopers.
            for (int i = 0; i < 500 && rain.onlineBitmap == null; i++) {
                sleep();
            }
            assertNotNull(rain.onlineBitmap);
            assertTrue(rain.useOnlineImage);

            AdgainAdUnit missing = new AdgainAdUnit();
            missing.interactionType = 2;
            missing.deeplinkUrl = "taobao://item";
            // This path is not served, so the load fails and the view must fall back from the
            // online image to a built-in style.
            missing.images = Collections.singletonList(new Image(120, 120, server.url("/none.png")));
            rain.setAdUnit(missing);
            // the loader clears useOnlineImage just before it sets the style
            for (int i = 0; i < 500 && (rain.useOnlineImage || rain.currentStyle != 0); i++) {
                sleep();
            }
            assertFalse(rain.useOnlineImage);
            assertEquals(0, rain.currentStyle);
        }
    }

    /**
     * An interrupt becomes an AssertionError, so the test fails instead of going on with a
     * shortened wait.
     */
    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets n frames of 16ms pass, on the UI thread and on the rain's animation thread. */
    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            // idleFor advances the main clock 16 ms and runs the tasks that fall due. Idling
            // rainLooper then runs whatever that frame posted to the animation thread.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            shadowOf(rainLooper).idle();
        }
        // A last drain runs any work the animation thread posted back to the UI thread during the
        // final step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The up event comes 50 ms after the down at the same point, so downX and upY both come from
     * one coordinate pair. The result is whether the view claimed the down event, which it does
     * not when no packet is under the point.
     */
    private boolean tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        boolean down = rain.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rain.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return down;
    }
}
