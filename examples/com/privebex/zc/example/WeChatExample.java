/*
 * Feeds WXEntryActivity the intents WeChat would send it, and reports whether it finished. Each
 * answer or request is written into a Bundle. The OpenSDK's MMessageActV2 sends it from a context
 * that reports WeChat's package. The intent the shadow application recorded is then used to create
 * the activity. show waits for the game thread to drain before printing, so anything the activity
 * handed to the game has run first.
 */
package com.privebex.zc.example;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.GlobalObject;
import com.privebex.zc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.CountDownLatch;

/**
 * Plays WeChat's part: sends a login answer, share answers, a business-view answer and a request
 * to the app's WXEntryActivity the way WeChat sends them, and prints what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatExample {

    @Test
    public void weChatAnswersReachTheGame() throws Exception {
        // The engine's activity hands its Context over when the game starts.
        GlobalObject.setContext(RuntimeEnvironment.getApplication());

        // A new Resp has errCode 0, so the first delivery is a successful login carrying this
        // code. The same object is then sent again with only errCode changed.
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "081aBcDe2fGhIj0kLmNo3pQrSt1aBcDe";
        System.out.println("WeChat sends a login answer, errCode 0");
        show(deliver(login));
        login.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        System.out.println("WeChat sends a login answer, errCode -4");
        show(deliver(login));

        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        // One Resp is reused, so each pass changes only errCode, while every delivery starts a new
        // activity.
        for (int errCode : new int[]{0, -2, -3}) {
            share.errCode = errCode;
            System.out.println("WeChat sends a share answer, errCode " + errCode);
            show(deliver(share));
        }

        WXOpenBusinessView.Resp businessView = new WXOpenBusinessView.Resp();
        businessView.businessType = "requestSubscribeMessage";
        // extMsg is a JSON string put into the answer as text.
        businessView.extMsg = "{\"action\":\"confirm\",\"templateId\":\"t1\"}";
        System.out.println("WeChat sends an open-business-view answer");
        show(deliver(businessView));

        ShowMessageFromWX.Req request = new ShowMessageFromWX.Req();
        request.message = new WXMediaMessage();
        System.out.println("WeChat sends a request to show a message");
        show(deliver(request));
    }

    private static void show(WXEntryActivity activity) throws InterruptedException {
        // Waits first, so work the activity passed to the game thread has run before the result is
        // printed.
        waitForGameThread();
        System.out.println("  WXEntryActivity finished: " + activity.isFinishing());
    }

    /** Starts WXEntryActivity with the intent WeChat sends for this answer. */
    public static WXEntryActivity deliver(BaseResp resp) {
        Bundle message = new Bundle();
        // Writes the answer's fields into the bundle.
        resp.toBundle(message);
        return deliver(message);
    }

    /** Starts WXEntryActivity with the intent WeChat sends for this request. */
    public static WXEntryActivity deliver(BaseReq req) {
        Bundle message = new Bundle();
        req.toBundle(message);
        return deliver(message);
    }

    private static WXEntryActivity deliver(Bundle message) {
        Application app = RuntimeEnvironment.getApplication();
        // Adds the token entry next to the fields the answer or request wrote.
        message.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The intent targets this app's package.
        args.targetPkgName = app.getPackageName();
        args.bundle = message;
        // Sent from WeChat's package, through the OpenSDK's own channel, so the checksum is
        // WeChat's.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The shadow application records the started intent instead of launching it; this takes
        // the oldest one recorded.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        // Only create runs, so what show reports is the state the activity reached in onCreate.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    /** Returns once everything posted to the game thread so far has run. */
    public static void waitForGameThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The task is queued behind everything already posted. await has no timeout, so it blocks
        // until the game thread runs the task.
        CocosHelper.runOnGameThread(done::countDown);
        done.await();
    }
}
