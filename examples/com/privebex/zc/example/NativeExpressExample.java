package com.privebex.zc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.basic.BYBasicSDK;
import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;
import com.elvazo.ltsdk.core.by.core.config.ADSize;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.LTAdDownloadInfModel;
import com.elvazo.ltsdk.core.by.core.nativ.AdConfig;
import com.elvazo.ltsdk.core.by.core.nativ.NativeExpressADListener;
import com.elvazo.ltsdk.core.by.core.nativ.NativeExpressADView;
import com.elvazo.ltsdk.core.by.core.nativ.NativeExpressMediaListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Plays an app that shows the SDK's native express ads: an image ad in each template, a tap, a
 * shake, a download ad's app info, a close and a video ad, all served by a local server; prints
 * the listeners' calls and what each action opened.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressExample {

    /**
     * Starts a server with the ad's images, video and event answer, and points the SDK at it; the
     * platform player and metadata reader under Robolectric learn the video's length and size.
     */
    public static LocalServer startServer(Application app) throws Exception {
        BYBasicSDK.init(app);
        LocalServer server = new LocalServer();
        for (String name : new String[]{"wide.png", "red.png", "green.png", "icon.png", "ad.mp4"}) {
            try (InputStream in = NativeExpressExample.class.getResourceAsStream("/express/" + name)) {
                server.file("/" + name, in.readAllBytes());
            }
        }
        server.answer("/event", hit -> "{\"code\":0}");
        SdkConfig.getInstance().eventUrl = server.url("/event");
        String video = server.url("/ad.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 100));
        DataSource remote = DataSource.toDataSource(video, new HashMap<>());
        ShadowMediaMetadataRetriever.addMetadata(remote, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(remote, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return server;
    }

    /**
     * An image ad in a template with a title, description, icon and landing page.
     */
    public static AdModel imageAd(LocalServer server, int templateType) {
        AdModel ad = new AdModel();
        ad.templateType = templateType;
        ad.interactionType = 1;
        ad.title = "示例游戏";
        ad.desc = "休闲益智，轻松一刻";
        ad.iconUrl = server.url("/icon.png");
        ad.images = new ArrayList<>(templateType == 5
                ? Arrays.asList(server.url("/wide.png"), server.url("/red.png"), server.url("/green.png"))
                : Arrays.asList(server.url("/wide.png")));
        ad.h5Url = server.url("/landing.html");
        ad.ecpm = 120;
        return ad;
    }

    /**
     * Adds an express view for the ad to the page and renders it.
     */
    public static NativeExpressADView show(ViewGroup page, AdModel ad, AdConfig config, Recorder recorder) {
        NativeExpressADView view = new NativeExpressADView(page.getContext(), ad, config,
                recorder.listener(NativeExpressADListener.class, "listener"));
        view.setMediaListener(recorder.listener(NativeExpressMediaListener.class, "media"));
        page.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setAdSize(new ADSize(-1, -1));
        view.render();
        return view;
    }

    /**
     * Runs the main looper until the condition holds (image loads and servers run on other
     * threads), at most 10 s.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    public static boolean called(Recorder recorder, String call) {
        for (String c : recorder.calls) {
            if (c.startsWith(call)) {
                return true;
            }
        }
        return false;
    }

    private static String newCalls(Recorder recorder, int[] printed) {
        StringBuilder sb = new StringBuilder();
        for (; printed[0] < recorder.calls.size(); printed[0]++) {
            sb.append("\n  ").append(recorder.calls.get(printed[0]).replaceAll("com\\.elvazo\\S*NativeExpressADView\\{[^}]*\\}", "adView"));
        }
        return sb.toString();
    }

    /**
     * A finger put down on the view and lifted.
     */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    public static void shake(Application app) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{18f, 12f, 9.8f}).build());
    }

    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            Intent service = shadowOf(activity).getNextStartedService();
            return service == null ? "nothing" : "service " + service.getComponent().getShortClassName();
        }
        if (intent.getComponent() == null) {
            return intent.getDataString();
        }
        String link = intent.getStringExtra("link");
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + (link != null ? link : intent.getStringExtra("titleSecond"));
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdPagesExample.installDemoApp(app);
        try (LocalServer server = startServer(app)) {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = controller.get();
            LinearLayout page = new LinearLayout(activity);
            page.setOrientation(LinearLayout.VERTICAL);
            activity.setContentView(page);
            AdConfig config = new AdConfig(activity);

            for (int template = 0; template <= 8; template++) {
                Recorder recorder = new Recorder(false);
                AdModel ad = imageAd(server, template == 8 ? 0 : template);
                if (template == 8) {
                    ad.images.set(0, server.url("/missing.png"));
                }
                NativeExpressADView view = show(page, ad, config, recorder);
                waitFor(() -> called(recorder, "listener.onADExposure") || called(recorder, "listener.onRenderFail"));
                View material = view.findViewById(R.id.rel_image_container);
                System.out.println((template == 8 ? "image that fails to load" : "template " + ad.templateType) + ": "
                        + recorder.calls.stream().map(c -> c.replaceAll("\\[.*", "")).toList()
                        + (material == null ? "" : ", ad " + view.getWidth() + "x" + view.getHeight() + " px, material " + material.getWidth() + "x" + material.getHeight() + " px"));
                page.removeView(view);
            }
            waitFor(() -> server.hits.stream().filter(h -> h.body.contains("express_render_error")).count() == 2);
            System.out.println("render errors the server received: " + server.hits.stream().filter(h -> h.body.contains("express_render_error"))
                    .map(h -> h.body.replaceAll(".*\"code\":(\\d+).*", "$1")).toList());

            Recorder recorder = new Recorder(false);
            int[] printed = {0};
            System.out.println("tap on the material of an image ad:");
            AdModel ad = imageAd(server, 0);
            NativeExpressADView view = show(page, ad, config, recorder);
            waitFor(() -> called(recorder, "listener.onADExposure"));
            tap(view.findViewById(R.id.rel_image_container));
            System.out.println(newCalls(recorder, printed).substring(1) + "\n  opened " + opened(activity));
            view.updateReportEcpm(150f);
            System.out.println("  ecpm " + view.getEcpm() + ", report ecpm " + ad.reportEcpm + ", " + view.getAdInfo());
            view.findViewById(R.id.iv_native_close).performClick();
            System.out.println("close:" + newCalls(recorder, printed));
            page.removeView(view);

            System.out.println("shake a deep-link ad:");
            ad = imageAd(server, 1);
            ad.shakeEnabled = true;
            ad.targetUrl = "demoapp://detail?id=7";
            view = show(page, ad, config, recorder);
            waitFor(() -> called(recorder, "listener.onADExposure"));
            System.out.println(newCalls(recorder, printed).substring(1) + "\n  shake hint: "
                    + ((TextView) view.findViewById(R.id.iv_native_shake_txt)).getText());
            shake(app);
            System.out.println(newCalls(recorder, printed).substring(1) + "\n  opened " + opened(activity));
            view.destroy();
            page.removeView(view);

            System.out.println("a download ad and its app info:");
            ad = imageAd(server, 2);
            ad.interactionType = 2;
            ad.targetUrl = server.url("/game.apk");
            ad.downloadInfo = new LTAdDownloadInfModel();
            ad.downloadInfo.name = "示例游戏";
            ad.downloadInfo.version = "1.0.3";
            ad.downloadInfo.developer = "示例科技";
            ad.downloadInfo.privacyUrl = server.url("/privacy.html");
            ad.downloadInfo.permissions = new ArrayList<>();
            ad.downloadInfo.functionDesc = "一款休闲小游戏";
            view = show(page, ad, config, recorder);
            waitFor(() -> called(recorder, "listener.onADExposure"));
            ArrayList<View> found = new ArrayList<>();
            for (String link : new String[]{"示例游戏 | 1.0.3 | 示例科技", "隐私协议", "权限列表", "功能介绍"}) {
                view.findViewsWithText(found, link, View.FIND_VIEWS_WITH_TEXT);
                System.out.println("  shows \"" + ((TextView) found.get(found.size() - 1)).getText().toString().trim() + "\"");
            }
            found.get(found.size() - 1).performClick();
            System.out.println("  功能介绍 opens " + opened(activity));
            tap(view.findViewById(R.id.tv_native_action));
            System.out.println(newCalls(recorder, printed).substring(1) + "\n  the button starts the download: " + opened(activity));
            page.removeView(view);

            System.out.println("a video ad:");
            ad = imageAd(server, 0);
            ad.patternType = 9;
            ad.videoUrl = server.url("/ad.mp4");
            config.videoOption = new AdConfig.VideoOption(AdConfig.VideoOption.AUTO_PLAY_ALWAYS);
            view = show(page, ad, config, recorder);
            waitFor(() -> called(recorder, "media.onVideoStart"));
            System.out.print(newCalls(recorder, printed).substring(1));
            View volume = view.findViewById(R.id.rl_native_volume);
            View icon = view.findViewById(R.id.iv_native_volume);
            for (int i = 0; i < 2; i++) {
                volume.performClick();
                System.out.print("\n  volume tapped: icon " + (shadowOf(icon.getBackground()).getCreatedFromResId()
                        == R.drawable.ltmb_ad_by_ic_express_volume_off ? "off" : "on"));
            }
            controller.pause();
            controller.resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println(newCalls(recorder, printed) + "\n  end card shown: " + (view.findViewById(R.id.rl_native_end).getVisibility() == View.VISIBLE));
            view.findViewById(R.id.ll_native_replay).performClick();
            waitFor(() -> recorder.calls.stream().filter(c -> c.startsWith("media.onVideoStart")).count() == 2);
            System.out.println("  replay:" + newCalls(recorder, printed));
            view.destroy();
            System.out.println("events the server received: " + server.hits.stream().filter(h -> h.path.equals("/event"))
                    .map(h -> h.body.replaceAll(".*\"event\":\"([a-z_]+)\".*", "$1"))
                    .collect(Collectors.groupingBy(e -> e, TreeMap::new, Collectors.counting())));
        }
    }
}
