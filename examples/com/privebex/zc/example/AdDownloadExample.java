package com.privebex.zc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.core.config.AppConfig;
import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.LTAdDownloadInfModel;
import com.elvazo.ltsdk.core.by.downloads.AdDownloader;
import com.elvazo.ltsdk.core.by.downloads.AriaDownloadService;
import com.elvazo.ltsdk.core.by.downloads.DownloadFileHelper;
import com.elvazo.ltsdk.core.by.downloads.aria.core.Aria;
import com.elvazo.ltsdk.core.by.downloads.aria.core.download.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the ad page: puts its download listener into AppConfig, downloads the ad's app (an APK
 * served by a local server) through AdDownloader, pauses and continues through the notification's
 * button, then taps the "点击安装" notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadExample {

    /** The ad page's listener: keeps each event it gets as "name cur/total". */
    public static class PageListener extends Aria.DownloadSchedulerListener {
        public final List<String> events = new ArrayList<>();
        private final boolean print;

        public PageListener(boolean print) {
            this.print = print;
        }

        private void got(String event, DownloadTask task) {
            events.add(event);
            if (print) {
                System.out.println("  page listener: " + event + " " + task.getConvertCurrentProgress() + "/" + task.getConvertFileSize());
            }
        }

        @Override public void onNoSupportBreakPoint(DownloadTask t) { got("noBreakpoint", t); }
        @Override public void onPre(DownloadTask t) { got("pre", t); }
        @Override public void onTaskCancel(DownloadTask t) { got("cancel", t); }
        @Override public void onTaskComplete(DownloadTask t) { got("complete", t); }
        @Override public void onTaskFail(DownloadTask t) { got("fail", t); }
        @Override public void onTaskPre(DownloadTask t) { got("taskPre", t); }
        @Override public void onTaskResume(DownloadTask t) { got("resume", t); }
        @Override public void onTaskRunning(DownloadTask t) { got("running", t); }
        @Override public void onTaskStart(DownloadTask t) { got("start", t); }
        @Override public void onTaskStop(DownloadTask t) { got("stop", t); }
    }

    /** A download model for an app of this name at the server's path, with its tracking URLs. */
    public static AdDownloadModel model(LocalServer server, String path, String name) {
        AdDownloadModel model = new AdDownloadModel();
        model.downloadUrl = server.url(path);
        model.downloadInfo = new LTAdDownloadInfModel();
        model.downloadInfo.name = name;
        model.needReport = true;
        model.downloadTracking = Arrays.asList(server.url("/track/download?ad=" + path));
        model.downloadedTracking = Arrays.asList(server.url("/track/downloaded?ad=" + path));
        server.answer("/track/download", hit -> "ok").answer("/track/downloaded", hit -> "ok");
        return model;
    }

    public static AriaDownloadService start(AdDownloadModel model) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildService(AriaDownloadService.class,
                new Intent(app, AriaDownloadService.class).putExtra("download_ad_model", model)).create().startCommand(0, 1).get();
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The download's notification as the status bar shows it. */
    public static Notification notification(String url) {
        Application app = RuntimeEnvironment.getApplication();
        int id = AppConfig.getInstance().downloadRecords.stream().filter(r -> r.url.equals(url)).findFirst().get().notificationId;
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The notification's view, built from its RemoteViews. */
    public static View view(Notification notification) {
        return notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    /** The visible texts of the notification: tips, name, progress, status, button. */
    public static String texts(Notification notification) {
        View view = view(notification);
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.tv_mncl_tips, R.id.tv_mncl_name, R.id.tv_mncl_progress, R.id.tv_mncl_status, R.id.btn_mncl_action}) {
            TextView text = view.findViewById(id);
            if (text.getVisibility() == View.VISIBLE) {
                out.append(out.length() > 0 ? " | " : "").append(text.getText());
            }
        }
        return out.toString();
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            server.file("/game.apk", new byte[480 * 1024]);
            server.pieceDelayMs = 100;
            AdModel adModel = new AdModel();
            adModel.url = server.url("/game.apk");
            adModel.downloadInfo = new LTAdDownloadInfModel();
            adModel.downloadInfo.name = "巴尔商城";
            adModel.downloadInfo.size = 480 * 1024;
            PageListener page = new PageListener(true);
            AppConfig.getInstance().downloadListeners.put(adModel.url, page);

            AdDownloader.download(app, adModel);
            Intent service = shadowOf(app).getNextStartedService();
            Robolectric.buildService(AriaDownloadService.class, service).create().startCommand(0, 1);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("notification: " + texts(notification(adModel.url)));
            waitFor(() -> page.events.contains("running"));
            System.out.println("notification: " + texts(notification(adModel.url)));
            System.out.println("tap 暂停 on the notification");
            view(notification(adModel.url)).findViewById(R.id.btn_mncl_action).performClick();
            waitFor(() -> page.events.contains("stop"));
            System.out.println("notification: " + texts(notification(adModel.url)));
            System.out.println("tap 继续 on the notification");
            view(notification(adModel.url)).findViewById(R.id.btn_mncl_action).performClick();
            waitFor(() -> page.events.contains("complete"));
            System.out.println("notification: " + texts(notification(adModel.url)));
            Intent installer = shadowOf(app).getNextStartedActivity();
            System.out.println("installer: " + installer.getAction() + " " + installer.getData() + " " + installer.getType());
            File apk = new File(DownloadFileHelper.getApkPath(app, adModel.url));
            System.out.println("saved: " + apk + " (" + apk.length() + " bytes)");
            System.out.println("server saw: " + server.hits);

            notification(adModel.url).contentIntent.send();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("tap on the notification, installer: " + shadowOf(app).getNextStartedActivity().getData());
        }
    }
}
