/*
 * Request settings read by BYNetRequest.post: URL, per-phase timeout, optional body.
 */
package com.elvazo.ltsdk.core.by.basic.net;

import org.json.JSONObject;

/**
 * 网络请求参数
 */
public class BYReqModel {
    public String reqUrl;
    public int timeoutMs;
    public JSONObject reqBody;
}
