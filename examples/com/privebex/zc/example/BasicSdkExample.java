package com.privebex.zc.example;

import android.app.Application;

import com.elvazo.ltsdk.core.by.basic.BYBasicSDK;
import com.elvazo.ltsdk.core.by.basic.device.BYPrivacyController;
import com.elvazo.ltsdk.core.by.basic.model.BYEventModel;
import com.elvazo.ltsdk.core.by.basic.net.BYReqCallBack;
import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;
import com.elvazo.ltsdk.core.kat.database.OptimizeDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's part of the ad SDK basics: init, a privacy controller, an event and the init event
 * sent to a local event server, then optimize records written and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicSdkExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            server.answer("/event", hit -> "{\"code\":1,\"received\":" + hit.body + "}");
            server.answer("/event/init", hit -> "{\"code\":1}");
            SdkConfig.getInstance().eventUrl = server.url("/event");

            BYBasicSDK.setPrivacyController(new BYPrivacyController());
            System.out.println("privacy cache failed before init: " + SdkConfig.getInstance().privacyCacheFailed);
            BYBasicSDK.init(app);
            System.out.println("init: version " + BYBasicSDK.getVersion() + ", initTime " + SdkConfig.getLaunchConfig().initTime
                    + ", privacy cache failed after init: " + SdkConfig.getInstance().privacyCacheFailed);

            CountDownLatch done = new CountDownLatch(1);
            BYEventModel event = new BYEventModel();
            event.event = "show";
            event.params = new JSONObject().put("sposId", "1001");
            BYBasicSDK.sendEvent(event, new BYReqCallBack() {
                public void onSuccess(String response) {
                    System.out.println("event answer: " + response);
                    done.countDown();
                }

                public void onFailed(int errCode, String reason) {
                    System.out.println("event failed: " + errCode + " " + reason);
                    done.countDown();
                }
            });
            done.await(10, TimeUnit.SECONDS);
            BYBasicSDK.sendInitEvent("/init");
            for (int i = 0; i < 100 && server.hits.size() < 2; i++) {
                Thread.sleep(50);
            }
            System.out.println("server hits: " + server.hits);
        }

        OptimizeDatabase db = new OptimizeDatabase(app);
        long now = System.currentTimeMillis();
        db.insert(now - 5 * 24 * 3600 * 1000L, "1001", 1);
        db.insert(now - 1000, "1001", 1);
        db.insert(now, "1002", 2);
        System.out.println("latest for 1001: " + db.queryLatest("1001").date);
        long[] today = OptimizeDatabase.getTodayRange();
        System.out.println("records today: " + db.queryByDateRange(today[0], today[1]).size());
        db.deleteExpired();
        System.out.println("records left after deleteExpired: " + db.queryByDateRange(0, Long.MAX_VALUE).size());
    }
}
