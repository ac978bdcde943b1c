/*
 * Drives the ad APK download flow end to end against a LocalServer under Robolectric, checking
 * toasts, notification text and buttons, listener events, tracking requests, the saved file and
 * the installer intent. Each test builds its model through adModel, which serves the APK bytes and
 * registers the shared PageListener under the download URL so lifecycle events collect in
 * page.events. The download runs off the main thread, so tests call start and then poll with
 * waitFor. Where a test must act mid-transfer, server.pieceDelayMs slows the serving.
 */
package com.elvazo.ltsdk.core.by.downloads;

import static com.privebex.zc.example.AdDownloadExample.model;
import static com.privebex.zc.example.AdDownloadExample.notification;
import static com.privebex.zc.example.AdDownloadExample.start;
import static com.privebex.zc.example.AdDownloadExample.texts;
import static com.privebex.zc.example.AdDownloadExample.view;
import static com.privebex.zc.example.AdDownloadExample.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.activity.AskDialogActivity;
import com.elvazo.ltsdk.core.by.core.config.AppConfig;
import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.privebex.zc.example.AdDownloadExample.PageListener;
import com.privebex.zc.example.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AriaDownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocalServer server = new LocalServer();
    private final PageListener page = new PageListener(false);
    /**
     * 200 KiB payload, which is why the notification total reads 200.00kb (204800 / 1024).
     */
    private final byte[] apk = new byte[200 * 1024];

    public AriaDownloadServiceTest() throws Exception {
        // A varying byte pattern rather than zeros lets the byte-for-byte file checks catch pieces
        // written at the wrong offset.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 / 7);
        }
        // FileProvider keeps the roots it read in a static cache; each test has its own files dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Every test goes through here so the listener is registered before start; without the put,
     * page.events would never see an event.
     */
    private AdDownloadModel adModel(String path) {
        server.file(path, apk);
        AdDownloadModel model = model(server, path, "示例游戏");
        AppConfig.getInstance().downloadListeners.put(model.downloadUrl, page);
        return model;
    }

    private long hits(String path) {
        return server.hits.stream().filter(hit -> hit.path.equals(path)).count();
    }

    @Test
    public void downloadShowsProgressAndTheButtonPausesAndContinues() throws Exception {
        // Slowing each served piece to 200 ms keeps the transfer running long enough to see
        // progress and press pause before it completes.
        server.pieceDelayMs = 200;
        AdDownloadModel model = adModel("/game.apk");
        start(model);
        assertEquals("开始下载应用...", ShadowToast.getTextOfLatestToast());
        assertEquals("应用下载准备中...", texts(notification(model.downloadUrl)));

        waitFor(() -> page.events.contains("running"));
        assertTrue(texts(notification(model.downloadUrl)).matches("示例游戏 \\| [\\d.]+kb/200\\.00kb \\| 下载中 \\| 暂停"));
        view(notification(model.downloadUrl)).findViewById(R.id.btn_mncl_action).performClick();
        waitFor(() -> page.events.contains("stop"));
        assertTrue(texts(notification(model.downloadUrl)).matches("示例游戏 \\| [\\d.]+kb/200\\.00kb \\| 暂停中 \\| 继续"));

        view(notification(model.downloadUrl)).findViewById(R.id.btn_mncl_action).performClick();
        waitFor(() -> page.events.contains("complete"));
        // How many running events arrive depends on timing, so they are dropped before the exact
        // comparison. The rest shows that a resume passes through pre and taskPre again and
        // reports resume instead of start.
        page.events.removeIf(event -> event.equals("running"));
        assertEquals(Arrays.asList("pre", "taskPre", "start", "stop", "pre", "taskPre", "resume", "complete"), page.events);
        // Byte-for-byte equality shows the resumed transfer kept the bytes fetched before the
        // pause.
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadFileHelper.getApkPath(app, model.downloadUrl)).toPath()));
    }

    @Test
    public void completeDownloadReportsAndInstallsAndTheNotificationInstallsOnTap() throws Exception {
        AdDownloadModel model = adModel("/game.apk");
        start(model);
        // Three requests are the APK plus one to each tracking path. Waiting on the count as well
        // as complete keeps the asserts below from running before the reports land.
        waitFor(() -> page.events.contains("complete") && server.hits.size() == 3);
        assertEquals(1, hits("/track/download"));
        assertEquals(1, hits("/track/downloaded"));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(DownloadFileHelper.getApkPath(app, model.downloadUrl));
        assertEquals("content://com.privebex.zc.ltsdk.fileprovider/ltmb_download/" + file.getName(), installer.getData().toString());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        assertEquals("应用下载成功，点击安装", texts(notification(model.downloadUrl)));
        notification(model.downloadUrl).contentIntent.send();
        // Idling the main looper lets the sent PendingIntent start its activity so it can be read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(installer.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void completeApkInstallsAtOnceWithoutANewDownload() throws Exception {
        AdDownloadModel model = adModel("/game.apk");
        start(model);
        waitFor(() -> page.events.contains("complete") && server.hits.size() == 3);
        // Cleared so the next read sees only what the second start launched.
        shadowOf(app).clearNextStartedActivities();

        start(model);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // There are two more requests beyond the first three, yet still only one APK fetch, so the
        // second start reports downloaded again without downloading.
        waitFor(() -> server.hits.size() == 5);
        assertEquals(1, hits("/game.apk"));
        assertEquals(2, hits("/track/downloaded"));
    }

    @Test
    public void failedDownloadShowsTheFailureNotification() throws Exception {
        server.pieceDelayMs = 100;
        AdDownloadModel model = adModel("/game.apk");
        start(model);
        waitFor(() -> page.events.contains("running"));
        // Closing the server mid-transfer makes the download fail; no file is left at the APK path
        // afterwards.
        server.close();
        waitFor(() -> page.events.contains("cancel"));
        assertEquals(Arrays.asList("fail", "cancel"), page.events.subList(page.events.size() - 2, page.events.size()));
        assertEquals("应用下载失败，请稍后重试", texts(notification(model.downloadUrl)));
        assertFalse(new File(DownloadFileHelper.getApkPath(app, model.downloadUrl)).exists());
    }

    @Test
    public void confirmAsksFirstAndOkStartsTheDownload() throws Exception {
        AdDownloadModel model = adModel("/game.apk");
        model.needConfirm = true;
        // Negative first, then positive; only the second pass may start a download.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            start(model);
            Intent ask = shadowOf(app).getNextStartedActivity();
            assertEquals(AskDialogActivity.class.getName(), ask.getComponent().getClassName());
            // This is still null on the second pass, which shows the negative button started
            // nothing.
            assertNull(ShadowToast.getTextOfLatestToast());
            AskDialogActivity activity = Robolectric.buildActivity(AskDialogActivity.class, ask).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("确定下载该应用吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
        assertEquals("开始下载应用...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> page.events.contains("complete"));
        assertEquals(1, hits("/game.apk"));
    }
}
