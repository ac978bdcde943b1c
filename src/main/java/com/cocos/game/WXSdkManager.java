/*
 * Keeps one process-wide WeChat API object, created by initWXSdk, and forwards login codes, share
 * results and business-view messages to the game script as JavaScript calls. mWxApi stays null
 * until initWXSdk has run.
 */
package com.cocos.game;

import android.content.Context;

import com.cocos.lib.GlobalObject;
import com.cocos.utils.CreaterToTs;
import com.privebex.zc.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Holds the shared WeChat API and hands WeChat's results to the game's script.
 */
public class WXSdkManager {

    public static IWXAPI mWxApi;

    /**
     * Creates the API with the app id from the resources and registers the app with WeChat.
     */
    public static void initWXSdk() {
        Context context = GlobalObject.getContext();
        String appId = context.getString(R.string.wx_app_id);
        // Both creation and registration use the same resource app id, so changing wx_app_id
        // changes both.
        mWxApi = WXAPIFactory.createWXAPI(context, appId, true);
        mWxApi.registerApp(appId);
    }

    public static void OnLoginSuccess(String code) {
        // JSONObject.quote wraps the value as a quoted, escaped string literal, so quotes or
        // backslashes in the code cannot break the generated script call; the other two callbacks
        // do the same.
        CreaterToTs.callToTs("WXSdkManager.OnLoginSuccess(" + JSONObject.quote(code) + ")");
    }

    public static void onShareResultHandle(String result) {
        CreaterToTs.callToTs("WXSdkManager.onShareResultHandle(" + JSONObject.quote(result) + ")");
    }

    public static void onCommandOpenBusinessView(String extMsg) {
        CreaterToTs.callToTs("WXSdkManager.onCommandOpenBusinessView(" + JSONObject.quote(extMsg) + ")");
    }
}
