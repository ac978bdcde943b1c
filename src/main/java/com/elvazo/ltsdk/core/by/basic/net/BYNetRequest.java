/*
 * Sends one JSON POST per call on a new thread, reads the response body, and reports through the
 * callback. The status code chooses success or failure, and any exception is turned into code -1
 * with the exception text.
 */
package com.elvazo.ltsdk.core.by.basic.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求
 */
public class BYNetRequest {

    /**
     * 在子线程以json发起post请求；2xx时回调onSuccess(响应内容)，否则回调onFailed(状态码，连接失败为-1)
     */
    public static void post(final BYReqModel reqModel, final BYReqCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String response;
                HttpURLConnection conn = null;
                try {
                    // Everything from opening the connection to reading the body is inside one
                    // try, so any failure on the way, including while reading an error body, ends
                    // as code -1.
                    conn = (HttpURLConnection) new URL(reqModel.reqUrl).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(reqModel.timeoutMs);
                    conn.setReadTimeout(reqModel.timeoutMs);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    // A null body is sent as an empty JSON object.
                    String body = reqModel.reqBody == null ? "{}" : reqModel.reqBody.toString();
                    // The output stream is closed before getResponseCode, so the whole body is
                    // written before the response is awaited.
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    // Codes below 400 are read from the input stream and the rest from the error
                    // stream, so a 404 still delivers the server's error text to onFailed.
                    response = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                } catch (Throwable th) {
                    code = -1;
                    response = String.valueOf(th);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Integer division keeps only 200 to 299 as success: 204 gives 2, while 302 gives
                // 3 and goes to onFailed.
                if (code / 100 == 2) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onFailed(code, response);
                }
            }
        }).start();
    }

    /**
     * Returns an empty string for a null stream, since getErrorStream may return null when there
     * is no body; otherwise it reads the stream in 4096-byte chunks, closes it, and decodes the
     * bytes as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        }
    }
}
