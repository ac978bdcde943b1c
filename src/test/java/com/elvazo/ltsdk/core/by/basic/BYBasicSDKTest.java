/*
 * Covers the SDK entry points for setup and events. init keeps the application context, records
 * the first init time only once, and on success refreshes the privacy cache and the android id. A
 * privacy controller set before init cannot fill the cache, and one that denies the id clears it.
 * sendEvent posts a JSON event to SdkConfig.eventUrl and reports the body or the failure through a
 * callback, which send() turns into a string for the test thread. Settings live on the SdkConfig
 * singleton, so each test sets the fields it relies on first.
 */
package com.elvazo.ltsdk.core.by.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.elvazo.ltsdk.core.by.basic.device.BYPrivacyController;
import com.elvazo.ltsdk.core.by.basic.model.BYEventModel;
import com.elvazo.ltsdk.core.by.basic.net.BYReqCallBack;
import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;
import com.privebex.zc.example.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BYBasicSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SdkConfig config = SdkConfig.getInstance();

    /** Sends the event and returns "ok:body" or "failed:code:reason" as the callback got it. */
    private static String send(String event) throws InterruptedException {
        // A one-slot queue hands the callback's answer to the test thread; poll gives null if
        // nothing arrives within 10 s.
        BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        BYEventModel model = new BYEventModel();
        model.event = event;
        BYBasicSDK.sendEvent(model, new BYReqCallBack() {
            public void onSuccess(String response) {
                result.add("ok:" + response);
            }

            public void onFailed(int errCode, String reason) {
                result.add("failed:" + errCode + ":" + reason);
            }
        });
        return result.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void initKeepsContextAndFirstTimeAndRetriesPrivacyCaching() {
        // Clearing the context and init time makes this test independent of any earlier init in
        // the same process.
        config.context = null;
        SdkConfig.getLaunchConfig().initTime = 0;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "id42");
        BYPrivacyController controller = new BYPrivacyController();
        BYBasicSDK.setPrivacyController(controller);
        // Without a context the controller's data cannot be cached yet, so the failure flag stays
        // set until init.
        assertTrue(config.privacyCacheFailed);

        // init stores the context, sets the first init time, retries the privacy caching and reads
        // the android id written above.
        BYBasicSDK.init(app);
        assertSame(app, config.context);
        long first = SdkConfig.getLaunchConfig().initTime;
        assertTrue(first > 0);
        assertFalse(config.privacyCacheFailed);
        assertEquals("id42", config.androidId);
        assertSame(controller, BYBasicSDK.getPrivacyController());

        BYBasicSDK.setPrivacyController(new BYPrivacyController() {
            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }
        });
        // A controller that denies the android id clears the cached value straight away.
        assertNull(config.androidId);
        SdkConfig.getLaunchConfig().initTime = 7;
        // A second init keeps the recorded init time of 7, and a null context leaves the stored
        // one in place.
        BYBasicSDK.init(null);
        assertEquals(7, SdkConfig.getLaunchConfig().initTime);
        assertSame(app, config.context);

        config.context = null;
        // reInitCtx replaces a lost context.
        BYBasicSDK.reInitCtx(app);
        assertSame(app, config.context);
    }

    @Test
    public void eventsReachTheServerAndItsAnswerComesBack() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The /event answer echoes the posted body under "got", so the test can read what the
            // SDK sent.
            server.answer("/event", hit -> "{\"code\":1,\"got\":" + hit.body + "}");
            server.answer("/event/init", hit -> "{}");
            config.eventUrl = server.url("/event");

            String answer = send("click");
            assertTrue(answer, answer.startsWith("ok:"));
            // substring(3) removes the "ok:" prefix that send() adds.
            JSONObject got = new JSONObject(answer.substring(3)).getJSONObject("got");
            assertEquals("click", got.getString("event"));
            assertEquals("1.1.5", got.getString("sdkVersion"));

            // The init event goes to eventUrl with "/init" appended. It has no callback, so the
            // loop polls the server hits for up to 100 × 50 ms, which is 5 s.
            BYBasicSDK.sendInitEvent("/init");
            for (int i = 0; i < 100 && server.hits.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals("/event/init", server.hits.get(1).path);
            assertEquals("init", new JSONObject(server.hits.get(1).body).getString("event"));
        }
    }

    @Test
    public void failedPostsReachOnFailed() throws Exception {
        String port;
        try (LocalServer server = new LocalServer()) {
            config.eventUrl = server.url("/nothing");
            // An unanswered path on a live server fails with the HTTP status 404.
            assertTrue(send("show").startsWith("failed:404:"));
            port = server.url("/gone");
        }
        // This address belongs to a server already closed, so the post cannot connect and fails
        // with code -1.
        config.eventUrl = port;
        assertTrue(send("show").startsWith("failed:-1:"));
    }
}
