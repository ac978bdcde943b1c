/*
 * Exercises the reward-video page under Robolectric against a local server. The tests cover
 * listener callbacks, reward timing and server checks, click reports, the skip dialog, the end
 * card and error paths. Each test builds an image or video AdModel and wraps it in a RewardVideoAD
 * whose listener is a Recorder proxy. It shows the page from a plain host activity, moves the main
 * looper clock with waitFor or run, and then checks the recorded calls, the views and the server
 * hits. The server and host are rebuilt for every test, and tearDown puts back the global
 * AppConfig timeout that the error test lowers.
 */
package com.elvazo.ltsdk.core.by.activity;

import static com.privebex.zc.example.NativeExpressExample.tap;
import static com.privebex.zc.example.NativeExpressExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.core.config.AppConfig;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.RewardConfig;
import com.elvazo.ltsdk.core.by.core.rewardvideo.LTAdRewardOptions;
import com.elvazo.ltsdk.core.by.core.rewardvideo.LTAdRewardResult;
import com.elvazo.ltsdk.core.by.core.rewardvideo.RewardVideoAD;
import com.elvazo.ltsdk.core.by.core.rewardvideo.RewardVideoADListener;
import com.elvazo.ltsdk.core.by.core.widget.TouchGuideView;
import com.elvazo.ltsdk.core.by.thirdParty.jzvideo.Jzvd;
import com.elvazo.ltsdk.core.by.thirdParty.jzvideo.MyVideoPlayer;
import com.elvazo.ltsdk.core.by.util.ADError;
import com.privebex.zc.example.LocalServer;
import com.privebex.zc.example.NativeExpressExample;
import com.privebex.zc.example.Recorder;
import com.privebex.zc.example.RewardVideoExample;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects every listener call as a string prefixed by the name given in ad(). calls() drops
     * the first two characters, the "l" and its separator. Tests that loop must clear it between
     * rounds because calls pile up across ads.
     */
    private final Recorder recorder = new Recorder(false);
    private LocalServer server;
    private Activity host;
    /**
     * Counter that makes each video() address unique: the first call uses ?v=0, the next ?v=1, and
     * so on.
     */
    private int videos;

    @Before
    public void setUp() throws Exception {
        server = RewardVideoExample.startServer(app);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
        AppConfig.getInstance().timeoutMs = 15000;
    }

    /**
     * A video ad that plays this long (each at its own address, so none is played from a cached copy).
     */
    private AdModel video(int durationMs) {
        AdModel ad = RewardVideoExample.rewardAd(server, 10);
        // A fresh query per ad keeps the player from reusing an earlier download, so every test
        // sees its own playback and cache events.
        ad.videoUrl = server.url("/ad.mp4?v=" + videos++);
        // The shadow media player needs media info for each data source before it can play it. The
        // second MediaInfo argument is the preparation delay, and 0 prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ad.videoUrl), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return ad;
    }

    private RewardVideoAD ad(AdModel model, String userID) {
        LTAdRewardOptions options = new LTAdRewardOptions();
        options.userID = userID;
        // The recorded listener is named "l", which is the two-character prefix (with its
        // separator) that calls() strips.
        return new RewardVideoAD(host, model, options, recorder.listener(RewardVideoADListener.class, "l"));
    }

    private RewardVideoActivity show(RewardVideoAD ad) {
        return RewardVideoExample.show(host, ad);
    }

    private List<String> calls() {
        // toString calls on the proxy are filtered out so they never count as ad events.
        return recorder.calls.stream().filter(c -> !c.endsWith("toString")).map(c -> c.substring(2)).collect(Collectors.toList());
    }

    private boolean called(String call) {
        return calls().contains(call);
    }

    private List<String> errors() {
        return calls().stream().filter(c -> c.startsWith("onADError")).collect(Collectors.toList());
    }

    private int lastError() {
        // Takes the last onADError call and keeps only its first run of digits; for example a
        // recorded "onADError[301, ...]" becomes 301.
        return Integer.parseInt(errors().get(errors().size() - 1).replaceAll("\\D*(\\d+).*", "$1"));
    }

    private static void run(long ms) {
        // Runs every task posted to the paused main looper that falls due within the next ms
        // milliseconds, which is how video progress and timers move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void imageAdIsShownThenExposedAndCountsDown() throws Exception {
        RewardVideoActivity page = show(ad(RewardVideoExample.rewardAd(server, 16), "u"));
        assertTrue(waitFor(() -> called("onADExposure")));
        assertEquals(Arrays.asList("onADShow", "onADExposure"), calls());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_arp_image).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vp_arp_video).getVisibility());
        assertEquals("示例游戏", text(page, R.id.tv_arb_title));
        // waitFor moves the clock, so the countdown text drops until it reads "2".
        assertTrue(waitFor(() -> text(page, R.id.tv_rsi_countdown).equals("2")));
    }

    @Test
    public void playTimeRewardAt27SecondsOrNinetyPercentGivenAtOnce() throws Exception {
        // Each pair is {video length, expected reward time}; the reward comes at the earlier of 27
        // s and 90 % of the length. For 40 s, 90 % is 36 s, so 27 s wins; for 10 s, 90 % is 9 s,
        // which is earlier than 27 s.
        for (int[] c : new int[][]{{40000, 27000}, {10000, 9000}}) {
            recorder.calls.clear();
            RewardVideoAD ad = ad(video(c[0]), "u");
            Jzvd video = show(ad).findViewById(R.id.vp_arp_video);
            assertTrue(waitFor(() -> called("onADExposure")));
            // waitFor moves the clock on, so the video may already have played a little
            run(c[1] - 400 - video.getCurrentPositionWhenPlaying());
            // At 400 ms before the mark no reward may have fired; the next 600 ms carry playback
            // 200 ms past it.
            assertTrue(c[0] + " ms", !called("onReward"));
            run(600);
            assertTrue(c[0] + " ms", called("onReward"));
            assertTrue(ad.getRewardResult().isRewardValid);
            // Type 0 marks a reward granted locally from play time, with no server check.
            assertEquals(0, ad.getRewardResult().rewardVerifyType);
        }
    }

    @Test
    public void serverCheckIsValidOnCodeOneOnly() throws Exception {
        // The local server answers the two user ids differently: player-7 gets a valid reward, the
        // other an invalid one with errCode 5.
        for (String user : new String[]{"player-7", "someone"}) {
            recorder.calls.clear();
            AdModel model = video(1000);
            // Mode 2 sends the reward to the server for checking, so the result reports verify
            // type 2 and follows the server's answer.
            model.rewardVerifyMode = 2;
            RewardVideoAD ad = ad(model, user);
            RewardVideoActivity page = show(ad);
            assertTrue(waitFor(() -> called("onReward")));
            LTAdRewardResult result = ad.getRewardResult();
            assertEquals(2, result.rewardVerifyType);
            if (user.equals("player-7")) {
                assertTrue(result.isRewardValid);
                assertEquals("奖励已发放~", text(page, R.id.tv_arp_reward_tip));
            } else {
                assertTrue(!result.isRewardValid);
                assertEquals(5, result.errCode);
                assertEquals("未知用户", result.errMsg);
                assertEquals("奖励失败", text(page, R.id.tv_arp_reward_tip));
            }
        }
        // Every /reward request must carry the reward name in its JSON body.
        assertTrue(server.hits.stream().anyMatch(h -> h.path.equals("/reward") && h.body.contains("\"reward_name\":\"金币\"")));
    }

    @Test
    public void clickRewardPromptGivesTheRewardForAClick() throws Exception {
        AdModel model = video(8000);
        model.rewardConfig = new RewardConfig();
        // With click reward on, a prompt dialog appears during playback and the video pauses until
        // it is answered.
        model.rewardConfig.clickRewardEnabled = true;
        RewardVideoAD ad = ad(model, "u");
        RewardVideoActivity page = show(ad);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("点击领取", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(Jzvd.STATE_PAUSE, ((MyVideoPlayer) page.findViewById(R.id.vp_arp_video)).state);
        // Tapping the positive button counts as an ad click and gives the reward at once, then
        // closes the prompt and resumes the video.
        tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(called("onADClicked") && called("onReward"));
        assertTrue(ad.getRewardResult().isRewardValid);
        assertTrue(!prompt.isShowing());
        assertEquals(Jzvd.STATE_PLAYING, ((MyVideoPlayer) page.findViewById(R.id.vp_arp_video)).state);
    }

    @Test
    public void clickRewardPromptOnAShakeAdNamesShakeThenClick() throws Exception {
        AdModel model = video(8000);
        // On a shake-enabled ad, the prompt text names shaking before clicking.
        model.shakeEnabled = true;
        model.rewardConfig = new RewardConfig();
        model.rewardConfig.clickRewardEnabled = true;
        show(ad(model, "u"));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("摇一摇或点击跳转详情页", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void clicksGoThroughTheHandlerWithTheirCodes() throws Exception {
        AdModel model = RewardVideoExample.rewardAd(server, 16);
        model.shakeEnabled = true;
        RewardVideoActivity page = show(ad(model, "u"));
        assertTrue(waitFor(() -> called("onADExposure")));
        run(600);
        ViewGroup root = page.findViewById(R.id.rl_reward_root);
        tap(page.findViewById(R.id.rl_arb_bottom));
        tap(page.findViewById(R.id.btn_arb_section));
        tap(page.findViewById(R.id.tv_arb_title));
        // The touch guide is added as the root's last child, and tapping it removes it from the
        // layout.
        View guide = root.getChildAt(root.getChildCount() - 1);
        assertTrue(guide instanceof TouchGuideView);
        tap(guide);
        assertEquals(null, guide.getParent());
        // The shake is the fifth click source, after the bottom bar, the section button, the title
        // and the guide.
        NativeExpressExample.shake(app);
        assertTrue(waitFor(() -> server.hits.stream().filter(h -> h.body.contains("express_click")).count() == 5));
        List<String> codes = new ArrayList<>();
        for (LocalServer.Hit hit : server.hits) {
            if (hit.body.contains("express_click")) {
                JSONObject params = new JSONObject(hit.body).getJSONObject("params");
                codes.add(params.getInt("fromAction") + "/" + params.getInt("mercury_click_area_key"));
            }
        }
        // Reports reach the server asynchronously, so they are sorted to make the check
        // independent of arrival order.
        codes.sort(null);
        assertEquals(Arrays.asList("2/3", "2/4", "2/6", "3/99", "4/1"), codes);
        assertEquals(5, calls().stream().filter(c -> c.equals("onADClicked")).count());
        // The page class name is cut down to its last segment before comparing.
        assertEquals("WebViewActivity", shadowOf(page).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void skipBeforeTheRewardAsksToContinueOrLeave() throws Exception {
        AdModel model = video(20000);
        // A one-second skip delay keeps the close icon hidden at first; run(2000) passes that
        // delay.
        model.skipSeconds = 1;
        RewardVideoActivity page = show(ad(model, "u"));
        MyVideoPlayer player = page.findViewById(R.id.vp_arp_video);
        assertTrue(waitFor(() -> called("onADExposure")));
        assertEquals(View.GONE, page.findViewById(R.id.iv_arp_close_left).getVisibility());
        run(2000);
        page.findViewById(R.id.iv_arp_close_left).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // On a 20 s video the reward comes at 90 %, which is 18 s. After about 2 to 3 s of
        // playback, 15 or 16 s remain, so either number is accepted.
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().matches("继续观看1[56]s可领取"));
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // run(0) flushes tasks that the button posted without moving the clock.
        run(0);
        assertEquals(Jzvd.STATE_PLAYING, player.state);
        page.findViewById(R.id.iv_arp_close_left).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Leaving through the negative button finishes the page with onADClose and no reward.
        run(0);
        assertTrue(page.isFinishing());
        assertTrue(called("onADClose") && !called("onReward"));
    }

    @Test
    public void videoVolumeCacheEndCardPulseAndClose() throws Exception {
        // Animation frames come with the clock.
        ShadowChoreographer.setPaused(true);
        RewardVideoActivity page = show(ad(video(8000), "u"));
        MyVideoPlayer player = page.findViewById(R.id.vp_arp_video);
        View volume = page.findViewById(R.id.rl_arp_volume);
        assertTrue(waitFor(() -> called("onVideoCached") && volume.getVisibility() == View.VISIBLE));
        // Playback starts at full volume; clicking the volume area mutes it and switches the icon
        // to the muted drawable.
        assertEquals(1f, shadowOf(player.mediaPlayer).getLeftVolume(), 0f);
        volume.performClick();
        assertEquals(0f, shadowOf(player.mediaPlayer).getLeftVolume(), 0f);
        assertEquals(R.drawable.ltmb_ad_by_ic_express_volume_off, shadowOf(page.findViewById(R.id.iv_arp_volume).getBackground()).getCreatedFromResId());
        // Eight seconds is the whole registered length, so the video completes and the end card
        // shows.
        run(8000);
        assertTrue(called("onVideoComplete"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_rev_end).getVisibility());
        float largest = 0;
        // The section button pulses, so its scale is sampled every 100 ms over 600 ms and the
        // largest value is expected near 1.1.
        for (int i = 0; i < 6; i++) {
            run(100);
            largest = Math.max(largest, page.findViewById(R.id.btn_rev_section).getScaleX());
        }
        assertEquals(1.1f, largest, 0.02f);
        page.findViewById(R.id.iv_arp_close).performClick();
        assertTrue(called("onADClose") && page.isFinishing());
    }

    @Test
    public void errorsReachTheListenerAndEndThePage() throws Exception {
        AdModel broken = RewardVideoExample.rewardAd(server, 16);
        // A missing image makes loading fail with code 301, and the page closes itself.
        broken.images.set(0, server.url("/missing.png"));
        RewardVideoActivity page = show(ad(broken, "u"));
        assertTrue(waitFor(() -> errors().size() == 1));
        assertEquals(301, lastError());
        assertTrue(page.isFinishing());

        // A one-second timeout makes the stuck video fail quickly; tearDown restores 15000.
        AppConfig.getInstance().timeoutMs = 1000;
        AdModel stuck = video(8000);
        // Registering the source again with preparation delay -1 means the shadow player never
        // finishes preparing, which leads to timeout code 318.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stuck.videoUrl), new ShadowMediaPlayer.MediaInfo(8000, -1));
        page = show(ad(stuck, "u"));
        assertTrue(waitFor(() -> errors().size() == 2));
        assertEquals(318, lastError());
        assertTrue(page.isFinishing());

        RewardVideoADListener recording = recorder.listener(RewardVideoADListener.class, "l");
        // Throws from onADShow and forwards every other call to the recording listener, so the
        // error that results is still recorded.
        RewardVideoADListener failing = (RewardVideoADListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardVideoADListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onADShow")) {
                        throw new IllegalStateException("app failed");
                    }
                    return method.invoke(recording, args);
                });
        // Options are null here, so this path shows the ad without a user id.
        page = show(new RewardVideoAD(host, RewardVideoExample.rewardAd(server, 16), null, failing));
        // No waitFor is needed: the failure is reported while show runs.
        assertEquals(316, lastError());
        assertTrue(page.isFinishing());
    }
}
