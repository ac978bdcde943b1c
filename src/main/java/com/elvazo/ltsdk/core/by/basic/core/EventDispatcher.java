/*
 * Builds a JSON event body and posts it through BYNetRequest. send reports to eventUrl and passes
 * the result to the caller's callback, while sendInit reports "init" to eventUrl plus a suffix and
 * only logs the outcome. Both use post, so every event carries the SDK version, launch initTime
 * and androidId when known.
 */
package com.elvazo.ltsdk.core.by.basic.core;

import com.elvazo.ltsdk.core.by.basic.BYBasicSDK;
import com.elvazo.ltsdk.core.by.basic.model.BYEventModel;
import com.elvazo.ltsdk.core.by.basic.net.BYNetRequest;
import com.elvazo.ltsdk.core.by.basic.net.BYReqCallBack;
import com.elvazo.ltsdk.core.by.basic.net.BYReqModel;
import com.elvazo.ltsdk.core.by.basic.single.SdkConfig;
import com.elvazo.ltsdk.core.by.basic.util.BYLog;

import org.json.JSONObject;

/**
 * 事件上报，发往SdkConfig.eventUrl
 */
public class EventDispatcher {
    /**
     * Applied to the connect timeout and the read timeout separately, so one request can take
     * longer than five seconds in total.
     */
    private static final int TIMEOUT_MS = 5000;

    /**
     * 上报事件，服务端的结果交给callBack
     */
    public static void send(BYEventModel eventModel, BYReqCallBack callBack) throws Exception {
        post(SdkConfig.getInstance().eventUrl, eventModel.event, eventModel.params, callBack);
    }

    /**
     * 上报init事件，地址为事件服务地址加urlSuffix
     */
    public static void sendInit(String urlSuffix) throws Exception {
        post(SdkConfig.getInstance().eventUrl + urlSuffix, "init", null, new BYReqCallBack() {
            @Override
            public void onSuccess(String response) {
                BYLog.dev("init事件上报成功：" + response);
            }

            @Override
            public void onFailed(int errCode, String reason) {
                BYLog.dev("init事件上报失败：" + errCode + "，" + reason);
            }
        });
    }

    private static void post(String url, String event, JSONObject params, BYReqCallBack callBack) throws Exception {
        JSONObject body = new JSONObject();
        body.put("event", event);
        // putOpt leaves the key out when the value is null, so events without params and devices
        // whose androidId was not cached send no such key.
        body.putOpt("params", params);
        body.put("sdkVersion", BYBasicSDK.getVersion());
        // initTime is a long field of the shared LaunchConfig and is 0 if it was never set.
        body.put("initTime", SdkConfig.getLaunchConfig().initTime);
        body.putOpt("androidId", SdkConfig.getInstance().androidId);
        BYReqModel m = new BYReqModel();
        m.reqUrl = url;
        m.timeoutMs = TIMEOUT_MS;
        m.reqBody = body;
        // Returns at once; the callback runs later on the request thread.
        BYNetRequest.post(m, callBack);
    }
}
