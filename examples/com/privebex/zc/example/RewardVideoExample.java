/*
 * Runs a host app's use of the reward ad page under Robolectric, against a local server that gains
 * a reward check. Each ad is built by rewardAd and wrapped in a RewardVideoAD whose listener is a
 * proxy of one shared Recorder. show then turns the intent from showAD into a live page. Time
 * moves when the test idles the main looper, so countdowns, the video's end and the end card
 * follow those steps. The helpers shown, opened, newCalls and dialog format the page's state, and
 * newCalls keeps a cursor so each print lists only calls made since the one before.
 */
package com.privebex.zc.example;

import static com.privebex.zc.example.NativeExpressExample.called;
import static com.privebex.zc.example.NativeExpressExample.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.activity.RewardVideoActivity;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.RewardConfig;
import com.elvazo.ltsdk.core.by.core.rewardvideo.LTAdRewardOptions;
import com.elvazo.ltsdk.core.by.core.rewardvideo.RewardVideoAD;
import com.elvazo.ltsdk.core.by.core.rewardvideo.RewardVideoADListener;
import com.elvazo.ltsdk.core.by.thirdParty.jzvideo.MyVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays an app that shows the SDK's reward ads from a local server: a video ad whose reward the
 * server checks, and an image ad with a click reward. It lets time run, taps, skips and closes, and
 * prints the listener's calls, what the page showed and each reward result.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {

    /**
     * Serves the ads' images and video (an 8 s video to the platform player), the event answer, and
     * a reward check that is valid for the user "player-7" only.
     */
    public static LocalServer startServer(Application app) throws Exception {
        // Builds on NativeExpressExample's server and adds the reward route and the video's media
        // info.
        LocalServer server = NativeExpressExample.startServer(app);
        // Matches the raw body text, so the answer is code 1 only when the body contains that
        // exact user_id pair as written. Any other body, including one for another user, gets code
        // 5 with a message.
        server.answer("/reward", hit -> hit.body.contains("\"user_id\":\"player-7\"") ? "{\"code\":1}" : "{\"code\":5,\"msg\":\"未知用户\"}");
        // Registers the video URL with the shadow player as 8000 ms long, with a 100 ms
        // preparation delay. The key must be the same URL that rewardAd puts in videoUrl.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/ad.mp4")), new ShadowMediaPlayer.MediaInfo(8000, 100));
        return server;
    }

    /**
     * A reward ad of the creative type (10 video, 16 image), 10 金币, its landing page and reward check
     * on the server.
     */
    public static AdModel rewardAd(LocalServer server, int creativeType) {
        // Sets fields shared by both ads. Callers add what differs: the verify mode and skip time
        // for the video, or the reward config for the image.
        AdModel ad = new AdModel();
        ad.creativeType = creativeType;
        ad.interactionType = 1;
        ad.title = "示例游戏";
        ad.desc = "休闲益智，轻松一刻";
        ad.sourceName = "示例广告";
        ad.iconUrl = server.url("/icon.png");
        ad.videoUrl = server.url("/ad.mp4");
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
        ad.images = new ArrayList<>(Arrays.asList(server.url("/wide.png")));
        ad.imageDurationSec = 2;
        ad.h5Url = server.url("/landing.html");
        // Points at the /reward route that startServer answers.
        ad.reportUrl = server.url("/reward");
        ad.rewardName = "金币";
        ad.rewardAmount = 10;
        return ad;
    }

    /**
     * Shows the ad as the app does; the page the system then starts.
     */
    public static RewardVideoActivity show(Activity app, RewardVideoAD ad) {
        ad.showAD();
        // The shadow keeps the intent that showAD started instead of launching it, and this call
        // takes the oldest one off its queue.
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup runs create, start and resume with that intent, so the page's views exist when
        // this returns.
        return Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
    }

    private static String shown(Activity page, int id) {
        View view = page.findViewById(id);
        // Any visibility but VISIBLE, whether INVISIBLE or GONE, gives hidden. A visible TextView
        // gives its text in quotes, and any other visible view gives shown. The id must be in the
        // page's layout, or findViewById returns null.
        return view.getVisibility() != View.VISIBLE ? "hidden" : view instanceof TextView ? "\"" + ((TextView) view).getText() + "\"" : "shown";
    }

    private static String opened(Activity page) {
        // Consumes the oldest intent not yet taken, so each call reports one start made since the
        // previous call.
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The greedy pattern drops everything up to the last dot, so .Page and x.y.Page both print
        // Page. The intent's link extra follows, or null when it has none.
        return intent == null ? "nothing" : intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("link");
    }

    /**
     * The listener's calls since the last print (the page logs the listener too: its toString calls
     * are left out).
     */
    private static String newCalls(Recorder recorder, int[] printed) {
        StringBuilder sb = new StringBuilder();
        // printed is a one-element array so the cursor outlives each call. The cursor also moves
        // past toString entries, so they are never looked at again.
        for (; printed[0] < recorder.calls.size(); printed[0]++) {
            String call = recorder.calls.get(printed[0]);
            if (!call.endsWith("toString")) {
                // Take the calls listener.onADExposure, listener.toString and
                // listener.onVideoCached with a cursor of 0. The result is "listener:
                // onADExposure, onVideoCached", and the cursor ends at 3.
                sb.append(sb.length() == 0 ? "" : ", ").append(call.replace("listener.", ""));
            }
        }
        return "  listener: " + sb;
    }

    private static String dialog(AlertDialog dialog) {
        // getButton returns a button only once the dialog has been shown, so this is used on
        // dialogs the page has already shown.
        return "\"" + shadowOf(dialog).getTitle() + "\" \"" + shadowOf(dialog).getMessage() + "\": \""
                + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "\" or \"" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "\"";
    }

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        try (LocalServer server = startServer(application)) {
            Activity app = Robolectric.buildActivity(Activity.class).setup().get();
            LTAdRewardOptions options = new LTAdRewardOptions();
            // This is the one user id the server's reward check answers with code 1.
            options.userID = "player-7";
            options.extCustomInf = "level=3";
            // Quiet, so calls are printed in batches by newCalls rather than as they happen.
            Recorder recorder = new Recorder(false);
            int[] printed = {0};

            System.out.println("a video ad (8 s), its reward checked by the server:");
            AdModel video = rewardAd(server, 10);
            video.rewardVerifyMode = 2;
            video.skipSeconds = 1;
            // Both ads record into this recorder and share the printed cursor, so the second ad's
            // prints start where the first ad's stopped.
            RewardVideoAD videoAd = new RewardVideoAD(app, video, options, recorder.listener(RewardVideoADListener.class, "listener"));
            RewardVideoActivity page = show(app, videoAd);
            waitFor(() -> called(recorder, "listener.onADExposure") && called(recorder, "listener.onVideoCached"));
            System.out.println(newCalls(recorder, printed));
            page.findViewById(R.id.rl_arp_volume).performClick();
            // Reports which drawable the icon's background was created from, and the left volume
            // of the shadow player inside the video view.
            System.out.println("  volume tapped: icon " + (shadowOf(page.findViewById(R.id.iv_arp_volume).getBackground()).getCreatedFromResId()
                    == R.drawable.ltmb_ad_by_ic_express_volume_off ? "off" : "on") + ", volume "
                    + shadowOf(((MyVideoPlayer) page.findViewById(R.id.vp_arp_video)).mediaPlayer).getLeftVolume());
            // Advances the main looper's clock by 2 s and runs every task that falls due in that
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("  after 2 s: countdown " + shown(page, R.id.tv_rsi_countdown) + ", skip " + shown(page, R.id.iv_arp_close_left));
            page.findViewById(R.id.iv_arp_close_left).performClick();
            // The skip tap shows a dialog. It is kept so that the image ad's prompt can later be
            // told apart from it.
            AlertDialog skip = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("  skip asks " + dialog(skip) + "; goes on watching");
            skip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // 2 s plus these 6 s make 8 s, the length registered for the video, so playback
            // reaches its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // The reward call may not be recorded right after the idle, so the test waits until it
            // is.
            waitFor(() -> called(recorder, "listener.onReward"));
            System.out.println(newCalls(recorder, printed) + "\n  tip " + shown(page, R.id.tv_arp_reward_tip) + ", result " + videoAd.getRewardResult()
                    + "\n  end card " + shown(page, R.id.rl_rev_end) + ", close " + shown(page, R.id.iv_arp_close));
            // Taps the end card's button; opened then reports the page it started and its link.
            NativeExpressExample.tap(page.findViewById(R.id.btn_rev_section));
            System.out.println("  end card button opens " + opened(page));
            page.findViewById(R.id.iv_arp_close).performClick();
            System.out.println(newCalls(recorder, printed) + "\n  page finishing " + page.isFinishing());

            System.out.println("an image ad (2 s) with a click reward, given at once:");
            AdModel image = rewardAd(server, 16);
            // Unlike the video, the image ad has no verify mode or skip time, only a reward config
            // with the click reward on.
            image.rewardConfig = new RewardConfig();
            image.rewardConfig.clickRewardEnabled = true;
            image.rewardConfig.rewardEnabled = true;
            RewardVideoAD imageAd = new RewardVideoAD(app, image, options, recorder.listener(RewardVideoADListener.class, "listener"));
            RewardVideoActivity imagePage = show(app, imageAd);
            // getLatestDialog still returns the skip dialog until the image page shows its own, so
            // the wait ends on the first new dialog.
            waitFor(() -> ShadowDialog.getLatestDialog() != skip);
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println(newCalls(recorder, printed) + "\n  prompt " + dialog(prompt));
            // Tapping the prompt's positive button is the click behind the reward. The next lines
            // read what it opened, the calls, the tip and the result straight away.
            NativeExpressExample.tap(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
            System.out.println("  tapped: opens " + opened(imagePage) + "\n" + newCalls(recorder, printed) + "\n  tip "
                    + shown(imagePage, R.id.tv_arp_reward_tip) + ", result " + imageAd.getRewardResult());
            // Waits on the end card's visibility rather than on a fixed time after the image's 2 s
            // display.
            waitFor(() -> imagePage.findViewById(R.id.rl_rev_end).getVisibility() == View.VISIBLE);
            System.out.println(newCalls(recorder, printed) + "\n  end card " + shown(imagePage, R.id.rl_rev_end));
            imagePage.findViewById(R.id.iv_arp_close).performClick();
            System.out.println(newCalls(recorder, printed));
            // Lists the bodies of every /reward request during both ads, in the order the server
            // recorded them.
            System.out.println("reward checks the server received: " + server.hits.stream().filter(h -> h.path.equals("/reward")).map(h -> h.body).toList());
        }
    }
}
