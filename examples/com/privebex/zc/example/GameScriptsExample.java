package com.privebex.zc.example;

import android.content.Context;

import com.cocos.lib.CocosHelper;
import com.cocos.utils.CreaterToTs;
import com.cocos.utils.DeviceInfoUtils;
import com.cocos.utils.OAIDHelper;
import com.cocos.utils.SecureEncryptionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's scripts: they call the device, crypto and OAID helpers through the engine
 * bridge (jsb.reflection.callStaticMethod, which runs on the game thread), and each answer goes
 * back to the script through CreaterToTs. Prints what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptsExample {

    @Test
    public void scriptsCallTheHelpers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CocosHelper.runOnGameThread(() -> {
            // jsb.reflection.callStaticMethod("com/cocos/utils/DeviceInfoUtils", "getPhoneModel", "()Ljava/lang/String;")
            CreaterToTs.callToTs("onPhoneModel(" + JSONObject.quote(DeviceInfoUtils.getPhoneModel()) + ")");
            CreaterToTs.callToTs("onDeviceInfo(" + new JSONObject(DeviceInfoUtils.getDeviceInfo(context)) + ")");
            try {
                String key = SecureEncryptionUtils.generateAESKey();
                String sealed = SecureEncryptionUtils.encryptWithKey(key, "{\"score\":120}");
                CreaterToTs.callToTs("onEncrypted(" + JSONObject.quote(sealed) + ")");
                CreaterToTs.callToTs("onDecrypted(" + SecureEncryptionUtils.decryptWithKey(key, sealed) + ")");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // No MSA certificate is shipped, so the request stops at the certificate check.
            OAIDHelper.getOAID(context, oaid -> CreaterToTs.callToTs("onOAID(" + JSONObject.quote(oaid) + ")"));
        });
        // Once for the calls, once for the scripts they posted back.
        WeChatExample.waitForGameThread();
        WeChatExample.waitForGameThread();
        ShadowLog.getLogsForTag("OAIDHelper").forEach(log -> System.out.println("OAIDHelper: " + log.msg));
        System.out.println("cached OAID: \"" + OAIDHelper.getCachedOAID() + "\"");
    }
}
