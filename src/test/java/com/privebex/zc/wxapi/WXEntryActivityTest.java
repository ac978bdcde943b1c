/*
 * Delivers SDK responses and requests to WXEntryActivity through WeChatExample.deliver, and checks
 * that the activity finishes and what script it hands to the game. Script evaluation shows up on
 * System.out as "evalString: ..." lines, so setUp sends System.out into a buffer and tearDown
 * restores it. game() waits for the game thread, then reads and clears the buffer, so each check
 * sees only output since the last one. setUp also sets the global context and clears
 * WXSdkManager.mWxApi so no API instance carries over between tests.
 */
package com.privebex.zc.wxapi;

import static com.privebex.zc.example.WeChatExample.deliver;
import static com.privebex.zc.example.WeChatExample.waitForGameThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.WXSdkManager;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.GlobalObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;

    @Before
    public void setUp() {
        GlobalObject.setContext(RuntimeEnvironment.getApplication());
        WXSdkManager.mWxApi = null;
        // Autoflush makes each print reach the buffer at once, so game() never misses output that
        // is still buffered.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        System.setOut(systemOut);
    }

    /** What the game's script received since the last call. */
    private String game() throws InterruptedException {
        waitForGameThread();
        // The buffer is reset after reading, so the next call starts empty.
        String scripts = printed.toString(StandardCharsets.UTF_8).trim();
        printed.reset();
        return scripts;
    }

    @Test
    public void loginForwardsTheCodeOnlyOnSuccess() throws Exception {
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "0a1B2c";
        // Every response finishes the activity, but only a successful login passes the code on to
        // the game.
        assertTrue(deliver(login).isFinishing());
        assertEquals("evalString: WXSdkManager.OnLoginSuccess(\"0a1B2c\")", game());

        login.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(deliver(login).isFinishing());
        // A cancelled login forwards nothing.
        assertEquals("", game());
    }

    @Test
    public void shareResultByErrCode() throws Exception {
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        String[] results = {"分享成功", "分享取消", "分享失败"};
        // Error codes 0, -2 and ERR_SENT_FAILED map, in order, to the three result strings above.
        int[] errCodes = {0, -2, BaseResp.ErrCode.ERR_SENT_FAILED};
        for (int i = 0; i < errCodes.length; i++) {
            share.errCode = errCodes[i];
            assertTrue(deliver(share).isFinishing());
            assertEquals("evalString: WXSdkManager.onShareResultHandle(\"" + results[i] + "\")", game());
        }
    }

    @Test
    public void businessViewHandsOnExtMsg() throws Exception {
        WXOpenBusinessView.Resp businessView = new WXOpenBusinessView.Resp();
        businessView.extMsg = "{\"ok\":1}";
        assertTrue(deliver(businessView).isFinishing());
        // The quotes inside extMsg are escaped again so the JSON survives as a quoted string
        // argument in the script.
        assertEquals("evalString: WXSdkManager.onCommandOpenBusinessView(\"{\\\"ok\\\":1}\")", game());
    }

    @Test
    public void requestFromWeChatClosesTheActivity() throws Exception {
        ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
        request.message = new WXMediaMessage();
        assertTrue(deliver(request).isFinishing());
        assertEquals("", game());
    }

    @Test
    public void scriptRunsOnTheGameThread() throws Exception {
        // The latch keeps the game thread busy, so the script the activity queues cannot run yet.
        CountDownLatch gameBusy = new CountDownLatch(1);
        CocosHelper.runOnGameThread(() -> {
            try {
                gameBusy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        assertTrue(deliver(new SendMessageToWX.Resp()).isFinishing());
        // The buffer is read directly rather than through game(), which would wait on the blocked
        // thread. Empty output shows the script was queued on the game thread and not run on the
        // calling thread.
        assertEquals("", printed.toString(StandardCharsets.UTF_8));
        gameBusy.countDown();
        // A new share response has errCode 0, so once the thread is released the success result
        // arrives.
        assertEquals("evalString: WXSdkManager.onShareResultHandle(\"分享成功\")", game());
    }
}
