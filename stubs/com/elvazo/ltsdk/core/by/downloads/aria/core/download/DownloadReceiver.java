package com.elvazo.ltsdk.core.by.downloads.aria.core.download;

import android.content.Context;

import com.elvazo.ltsdk.core.by.downloads.aria.core.Aria;

/**
 * Stand-in for the repackaged Aria download library's download receiver: loads download targets
 * by URL, holds the listener that the tasks it starts report to, and finds a URL's entity.
 */
public class DownloadReceiver {
    final Object obj;
    final Context context;
    Aria.DownloadSchedulerListener listener;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
        this.context = ((Context) obj).getApplicationContext();
    }

    /**
     * 下载地址的实体，没有时为null
     */
    public DownloadEntity getDownloadEntity(String url) {
        DownloadTask task = DownloadTask.TASKS.get(url);
        return task != null ? task.entity : DownloadEntity.load(context, url);
    }

    /**
     * 设置监听，此后由本接收器开始的任务都向它回调
     */
    public DownloadReceiver addSchedulerListener(Aria.DownloadSchedulerListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(this, url);
    }

    /**
     * 移除本接收器设置的监听，任务照常下载
     */
    public void removeSchedulerListener() {
        for (DownloadTask task : DownloadTask.TASKS.values()) {
            if (task.owner == obj) {
                task.listener = null;
            }
        }
    }
}
