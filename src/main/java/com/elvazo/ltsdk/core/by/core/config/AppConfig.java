/*
 * App-wide ad runtime state in one lazily created singleton: download records, download listeners
 * keyed by URL, an optional logo resource and the rewarded video timeout.
 */
package com.elvazo.ltsdk.core.by.core.config;

import com.elvazo.ltsdk.core.by.downloads.DownloadRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用内的广告运行配置
 */
public class AppConfig {
    private static volatile AppConfig instance;

    /**
     * 下载服务的下载记录
     */
    public List<DownloadRecord> downloadRecords = new ArrayList<>();
    /**
     * 广告页面的下载监听，以下载地址为key
     */
    public Map<String, Object> downloadListeners = new ConcurrentHashMap<>();
    /**
     * 广告标识图片，不为0时代替广告的logoUrl
     */
    public int logoResId;
    /**
     * 激励视频的加载超时（毫秒），小于1000时不限时
     */
    public int timeoutMs = 15000;

    /**
     * Double-checked locking on the volatile field builds a single instance on first use, from any
     * thread.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the field as set, 15000 by default, with no clamping.
     */
    public int getTimeoutMs() {
        return timeoutMs;
    }
}
