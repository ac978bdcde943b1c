/*
 * Plain mutable record tying one download URL to its notification id, the ad's download model, and
 * its download target and task.
 */
package com.elvazo.ltsdk.core.by.downloads;

import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.downloads.aria.core.download.DownloadTarget;
import com.elvazo.ltsdk.core.by.downloads.aria.core.download.DownloadTask;

/**
 * 下载记录：下载地址对应的通知、广告信息和下载目标、任务
 */
public class DownloadRecord {
    public String url;
    public int notificationId;
    public AdDownloadModel adModel;
    public DownloadTarget target;
    public DownloadTask task;
}
