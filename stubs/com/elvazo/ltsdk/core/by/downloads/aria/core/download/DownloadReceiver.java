package com.elvazo.ltsdk.core.by.downloads.aria.core.download;

import android.content.Context;

import com.elvazo.ltsdk.core.by.downloads.aria.core.a_2;

/**
 * Stand-in for the repackaged Aria download library's download receiver (its own name never
 * appears in the callers): loads download targets by URL, holds the listener that the tasks it
 * starts report to, and finds a URL's entity.
 */
public class DownloadReceiver {
    final Object obj;
    final Context context;
    a_2.a_3 listener;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
        this.context = ((Context) obj).getApplicationContext();
    }

    /**
     * 下载地址的实体，没有时为null
     */
    public DownloadEntity a(String url) {
        f_2 task = f_2.TASKS.get(url);
        return task != null ? task.entity : DownloadEntity.load(context, url);
    }

    /**
     * 设置监听，此后由本接收器开始的任务都向它回调
     */
    public DownloadReceiver b(a_2.a_3 listener) {
        this.listener = listener;
        return this;
    }

    public e c(String url) {
        return new e(this, url);
    }

    /**
     * 移除本接收器设置的监听，任务照常下载
     */
    public void a() {
        for (f_2 task : f_2.TASKS.values()) {
            if (task.owner == obj) {
                task.listener = null;
            }
        }
    }
}
