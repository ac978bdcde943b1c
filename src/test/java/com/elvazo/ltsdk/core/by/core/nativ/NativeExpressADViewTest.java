/*
 * Checks the native express ad view placed inside a plain activity's LinearLayout and fed by a
 * local server. The tests cover template layouts, the render mode chosen from the ad size and
 * material, render failures, exposure, the click outcomes (landing page, deep link, download or
 * none), close and destroy, shake clicks, video playback and download-info links. A typical test
 * builds an AdModel with imageAd and shows it through NativeExpressExample with a Recorder
 * listener. It then waits for exposure and checks the recorded "listener." or "media." calls, the
 * views, the started intents and the /event hits. The controller stays in a field so tests can
 * pause, resume or destroy the host.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import static com.privebex.zc.example.NativeExpressExample.called;
import static com.privebex.zc.example.NativeExpressExample.imageAd;
import static com.privebex.zc.example.NativeExpressExample.show;
import static com.privebex.zc.example.NativeExpressExample.tap;
import static com.privebex.zc.example.NativeExpressExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.activity.TextInfActivity;
import com.elvazo.ltsdk.core.by.activity.WebViewActivity;
import com.elvazo.ltsdk.core.by.core.config.ADSize;
import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.LTAdDownloadInfModel;
import com.privebex.zc.example.AdPagesExample;
import com.privebex.zc.example.LocalServer;
import com.privebex.zc.example.NativeExpressExample;
import com.privebex.zc.example.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressADViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    /**
     * Kept so tests can move the host through pause, resume and destroy, which the shake and
     * destroy tests rely on.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * Content view of the host activity; each test adds its ad views to it and removes them
     * between rounds.
     */
    private LinearLayout page;
    private AdConfig config;
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        server = NativeExpressExample.startServer(app);
        AdPagesExample.installDemoApp(app);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        page = new LinearLayout(activity);
        activity.setContentView(page);
        config = new AdConfig(activity);
        // A fresh recorder per test; tests that loop clear it themselves between ads.
        recorder = new Recorder(false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Counts exposures before showing and waits until that count rises, so it works even when
     * earlier ads' calls are still recorded.
     */
    private NativeExpressADView shown(AdModel ad) throws Exception {
        long exposed = count("listener.onADExposure");
        NativeExpressADView view = show(page, ad, config, recorder);
        assertTrue(waitFor(() -> count("listener.onADExposure") > exposed));
        return view;
    }

    private long events(String event) {
        // Counts /event reports whose JSON body names the given event.
        return server.hits.stream().filter(h -> h.path.equals("/event") && h.body.contains("\"event\":\"" + event + "\"")).count();
    }

    private long count(String call) {
        // Prefix match, so a call counts whatever arguments are recorded after its name.
        return recorder.calls.stream().filter(c -> c.startsWith(call)).count();
    }

    @Test
    public void eachTemplateRendersItsLayout() throws Exception {
        // Indexed by template number 0 to 6: a view that only that template's layout contains.
        int[] templateView = {R.id.iv_native_ad_icon, R.id.iv_native_ad_icon, R.id.ll_native_action, R.id.ll_native_action,
                R.id.iv_native_ad_icon, R.id.ll_image_group, R.id.rel_ad_source};
        for (int template = 0; template <= 6; template++) {
            recorder.calls.clear();
            NativeExpressADView view = shown(imageAd(server, template));
            assertEquals(1, count("listener.onRenderSuccess"));
            assertNotNull("template " + template, view.findViewById(templateView[template]));
            // Removing each view keeps later rounds from finding an earlier template's views.
            page.removeView(view);
        }
    }

    @Test
    public void imageAdInATallPageIsNoTallerThanItsImageAndText() throws Exception {
        NativeExpressADView view = shown(imageAd(server, 0));
        View text = view.findViewById(R.id.rel_text_container);
        int textBottom = 0;
        for (int id : new int[]{R.id.tv_native_title, R.id.tv_native_detail, R.id.iv_native_shake_txt}) {
            textBottom = Math.max(textBottom, view.findViewById(id).getBottom());
        }
        // In a tall page the view's height must end at its lowest text line plus the two bottom
        // paddings, rather than filling the page.
        assertEquals(text.getTop() + textBottom + text.getPaddingBottom() + view.findViewById(R.id.lin_parent).getPaddingBottom(), view.getHeight());
    }

    @Test
    public void fixedSizeRendersTheAutoLayout() throws Exception {
        // Each case is {template, ad width, ad height, expected renderMode}; only the mode-5 case
        // uses interactionType 2.
        int[][] cases = {{0, 300, 120, 3}, {0, 100, 300, 2}, {6, 300, 200, 5}};
        for (int[] c : cases) {
            AdModel ad = imageAd(server, c[0]);
            ad.interactionType = c[3] == 5 ? 2 : 1;
            recorder.calls.clear();
            NativeExpressADView view = new NativeExpressADView(activity, ad, config, recorder.listener(NativeExpressADListener.class, "listener"));
            page.addView(view);
            view.setAdSize(new ADSize(c[1], c[2]));
            view.render();
            assertTrue(Arrays.toString(c), waitFor(() -> called(recorder, "listener.onADExposure")));
            assertEquals(c[3], ad.renderMode);
            assertNotNull(view.findViewById(R.id.rl_native_auto_parent));
            // templates 3 and 6 show the auto layout's own close button
            assertEquals(c[0] == 6 ? View.VISIBLE : View.GONE, view.findViewById(R.id.iv_adapter_close).getVisibility());
            page.removeView(view);
        }
    }

    @Test
    public void unknownTemplateAndFailedImagesFailTheRender() throws Exception {
        // An unknown template fails with code 211. A missing image fails with 301, and so does a
        // group ad whose two images are both missing, which gives 301 twice.
        AdModel unknown = imageAd(server, 7);
        AdModel broken = imageAd(server, 0);
        broken.images.set(0, server.url("/missing.png"));
        AdModel threeBroken = imageAd(server, 5);
        threeBroken.images = new ArrayList<>(Arrays.asList(server.url("/missing.png"), server.url("/gone.png")));
        for (AdModel ad : new AdModel[]{unknown, broken, threeBroken}) {
            recorder.calls.clear();
            NativeExpressADView view = show(page, ad, config, recorder);
            assertTrue(waitFor(() -> called(recorder, "listener.onRenderFail")));
            // A failed render must not leave both a success call and content in the view.
            assertFalse(called(recorder, "listener.onRenderSuccess") && view.getChildCount() > 0);
        }
        assertTrue(waitFor(() -> events("express_render_error") == 3));
        assertEquals(1, server.hits.stream().filter(h -> h.body.contains("\"code\":211")).count());
        assertEquals(2, server.hits.stream().filter(h -> h.body.contains("\"code\":301")).count());
    }

    @Test
    public void renderModeFollowsAdSizeAndMaterial() {
        int[][] cases = {
                // template, material w, h, ad w, h (dp), expected mode
                {0, 100, 100, 300, 120, 3}, {0, 160, 90, 100, 300, 2}, {0, 160, 90, 300, 210, 1},
                {5, 100, 100, 300, 120, 1}, {0, 160, 90, 300, -1, -1}};
        // renderMode is read right after setAdSize, with no render, so the mode is chosen inside
        // setAdSize from the template, the material and the size; a height of -1 gives mode -1.
        for (int[] c : cases) {
            AdModel ad = imageAd(server, c[0]);
            ad.materialWidth = c[1];
            ad.materialHeight = c[2];
            // The wrapper view has a null listener because only the mode matters here.
            NativeExpressADViewImp imp = new NativeExpressADViewImp(activity, ad, config, new NativeExpressADView(activity, ad, config, null), null);
            imp.setAdSize(new ADSize(c[3], c[4]));
            assertEquals(Arrays.toString(c), c[5], imp.renderMode);
        }
        AdModel square = imageAd(server, 6);
        // Template 6 with interactionType 2 at 300 × 200 gives mode 5, as in the fixed-size test.
        square.interactionType = 2;
        NativeExpressADViewImp imp = new NativeExpressADViewImp(activity, square, config, new NativeExpressADView(activity, square, config, null), null);
        imp.setAdSize(new ADSize(300, 200));
        assertEquals(5, imp.renderMode);
    }

    @Test
    public void exposureHappensOnceAndBindsTouches() throws Exception {
        NativeExpressADView view = shown(imageAd(server, 0));
        // A new layout pass and a full waitFor that never succeeds give a second exposure every
        // chance to happen, yet there must be only one callback and one report.
        page.requestLayout();
        waitFor(() -> false);
        assertEquals(1, count("listener.onADExposure"));
        assertEquals(1, events("express_exposure"));
        tap(view.findViewById(R.id.tv_native_title));
        assertEquals(1, count("listener.onADClicked"));
    }

    @Test
    public void clickOpensLandingPageDeepLinkOrDownload() throws Exception {
        NativeExpressADView view = shown(imageAd(server, 0));
        // A default image ad opens WebViewActivity with the landing address as its link extra.
        tap(view.findViewById(R.id.rel_image_container));
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(server.url("/landing.html"), landing.getStringExtra("link"));

        AdModel deepLink = imageAd(server, 0);
        // A demoapp target opens the installed demo app with the target as its data.
        deepLink.targetUrl = "demoapp://detail?id=7";
        tap(shown(deepLink).findViewById(R.id.tv_native_action));
        assertEquals("demoapp://detail?id=7", shadowOf(activity).getNextStartedActivity().getDataString());

        AdModel download = imageAd(server, 0);
        // interactionType 2 starts the download service with the target as download url.
        download.interactionType = 2;
        download.targetUrl = server.url("/game.apk");
        tap(shown(download).findViewById(R.id.rel_image_container));
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(server.url("/game.apk"), ((AdDownloadModel) service.getSerializableExtra("download_ad_model")).downloadUrl);

        AdModel onlyExpose = imageAd(server, 0);
        // interactionType 3 ignores the tap: no click callback and no activity.
        onlyExpose.interactionType = 3;
        recorder.calls.clear();
        tap(shown(onlyExpose).findViewById(R.id.rel_image_container));
        assertFalse(called(recorder, "listener.onADClicked"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The recorder was just cleared, so the call count is 0, while the server still holds the
        // three express_click reports from the earlier ads: 0 + 3 = 3.
        assertEquals(3, count("listener.onADClicked") + events("express_click"));
    }

    @Test
    public void closeNotifiesThenReleases() throws Exception {
        NativeExpressADView view = shown(imageAd(server, 0));
        View material = view.findViewById(R.id.rel_image_container);
        // Closing reports onADClosed and empties the view, and a later tap on a removed child
        // gives no click.
        view.findViewById(R.id.iv_native_close).performClick();
        assertEquals(1, count("listener.onADClosed"));
        assertEquals(0, view.getChildCount());
        tap(material);
        assertFalse(called(recorder, "listener.onADClicked"));
    }

    @Test
    public void shakeClicksOnlyWhileShown() throws Exception {
        AdModel ad = imageAd(server, 0);
        ad.shakeEnabled = true;
        shown(ad);
        // A shake while the host is paused gives no click; after resume, two shakes still give
        // only one click and set shakeClicked.
        controller.pause();
        NativeExpressExample.shake(app);
        assertFalse(called(recorder, "listener.onADClicked"));
        controller.resume();
        NativeExpressExample.shake(app);
        NativeExpressExample.shake(app);
        assertEquals(1, count("listener.onADClicked"));
        assertTrue(ad.shakeClicked);
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoPlaysWithVolumeEndCardAndReplay() throws Exception {
        AdModel ad = imageAd(server, 0);
        // Pattern 9 with a video url makes a video ad whose media events are recorded under the
        // "media." prefix.
        ad.patternType = 9;
        ad.videoUrl = server.url("/ad.mp4");
        ad.videoPolicy = 1;
        NativeExpressADView view = show(page, ad, config, recorder);
        assertTrue(waitFor(() -> called(recorder, "media.onVideoStart")));
        assertTrue(called(recorder, "media.onVideoInit") && called(recorder, "media.onVideoReady"));
        View volumeIcon = view.findViewById(R.id.iv_native_volume);
        view.findViewById(R.id.rl_native_volume).performClick();
        assertEquals(R.drawable.ltmb_ad_by_ic_express_volume_off, shadowOf(volumeIcon.getBackground()).getCreatedFromResId());
        // Two seconds on the clock is enough for the served clip to complete and show the end
        // card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(called(recorder, "media.onVideoComplete"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_native_end).getVisibility());
        // Replay starts the video a second time and hides the end card, but exposure is not
        // reported again.
        view.findViewById(R.id.ll_native_replay).performClick();
        assertTrue(waitFor(() -> count("media.onVideoStart") == 2));
        assertEquals(View.GONE, view.findViewById(R.id.rl_native_end).getVisibility());
        assertEquals(1, count("listener.onADExposure"));
    }

    @Test
    public void downloadInfoLinksOpenInfoAndPrivacyPages() throws Exception {
        AdModel ad = imageAd(server, 2);
        ad.interactionType = 2;
        ad.downloadInfo = new LTAdDownloadInfModel();
        ad.downloadInfo.name = "示例游戏";
        ad.downloadInfo.privacyUrl = server.url("/privacy.html");
        ad.downloadInfo.permissions = new ArrayList<>();
        NativeExpressADView view = shown(ad);
        ArrayList<View> found = new ArrayList<>();
        // Both link texts are searched in turn, so found holds the privacy link first and the
        // permission link second.
        view.findViewsWithText(found, "隐私协议", View.FIND_VIEWS_WITH_TEXT);
        view.findViewsWithText(found, "权限列表", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(server.url("/privacy.html"), privacy.getStringExtra("link"));
        found.get(1).performClick();
        Intent permissions = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextInfActivity.class.getName(), permissions.getComponent().getClassName());
        assertEquals("权限列表", permissions.getStringExtra("titleSecond"));
        // The permission page gets the permission list as its pList extra, even when the list is
        // empty.
        assertNotNull(permissions.getSerializableExtra("pList"));
    }

    @Test
    public void priceInfoAndDestroy() throws Exception {
        AdModel ad = imageAd(server, 0);
        NativeExpressADView view = shown(ad);
        // A report price of 0 does not overwrite the 150 set before it, and getEcpm still returns
        // 120.
        view.updateReportEcpm(150f);
        view.updateReportEcpm(0f);
        assertEquals(150f, ad.reportEcpm, 0f);
        assertEquals(120, view.getEcpm());
        // The ad info string joins title, desc, pattern type, duration and position.
        assertEquals("title:示例游戏,desc:休闲益智，轻松一刻,patternType:0,duration:0,position:0", view.getAdInfo());
        View material = view.findViewById(R.id.rel_image_container);
        // destroy empties the view; later taps and the host's destruction must give no click.
        view.destroy();
        assertEquals(0, view.getChildCount());
        tap(material);
        controller.pause().stop().destroy();
        assertFalse(called(recorder, "listener.onADClicked"));
    }
}
