/*
 * Fires ad tracking pings. Each URL gets its macros substituted and is then requested with a GET,
 * one after another on a single new background thread, and each response code or failure is
 * logged.
 */
package com.elvazo.ltsdk.core.by.core.net;

import com.elvazo.ltsdk.core.by.util.AdLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告监测上报
 */
public class NetReporter {
    private static final int TIMEOUT_MS = 5000;

    /**
     * 在子线程以GET请求各个监测地址，地址中的宏替换为macros中的值（可为空），tag用于日志
     */
    public static void report(List<String> trackUrls, final Map<String, String> macros, final String tag) {
        if (trackUrls == null || trackUrls.isEmpty()) {
            return;
        }
        // Copied so later changes to the caller's list cannot affect the background loop.
        final List<String> urls = new ArrayList<>(trackUrls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    HttpURLConnection conn = null;
                    try {
                        if (macros != null) {
                            for (Map.Entry<String, String> macro : macros.entrySet()) {
                                // Plain text replacement for every key, in map iteration order;
                                // with macros {__TS__=123}, ...?ts=__TS__ becomes ...?ts=123.
                                url = url.replace(macro.getKey(), macro.getValue());
                            }
                        }
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(TIMEOUT_MS);
                        conn.setReadTimeout(TIMEOUT_MS);
                        // getResponseCode is what sends the request; a failure on one URL is
                        // logged and the loop moves on to the next.
                        AdLog.d(tag + "上报 " + url + " : " + conn.getResponseCode());
                    } catch (Throwable th) {
                        AdLog.w(tag + "上报失败 " + url + " : " + th);
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }
        }).start();
    }
}
