/*
 * Receives the result of BYNetRequest.post; errCode is the HTTP status or -1.
 */
package com.elvazo.ltsdk.core.by.basic.net;

/**
 * 网络请求回调，在请求所在的子线程执行
 */
public interface BYReqCallBack {
    void onSuccess(String response);

    void onFailed(int errCode, String reason);
}
