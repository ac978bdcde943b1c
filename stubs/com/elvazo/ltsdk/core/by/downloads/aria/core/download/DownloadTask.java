package com.elvazo.ltsdk.core.by.downloads.aria.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvazo.ltsdk.core.by.downloads.aria.core.Aria;
import com.elvazo.ltsdk.core.by.downloads.aria.core.inf.ITask;
import com.elvazo.ltsdk.core.by.downloads.aria.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for the repackaged Aria download library's download task: downloads its URL over HTTP
 * to its path on a worker thread, going on from what the file already holds with a Range request,
 * and calls its listener on the main thread in Aria's order: onPre, onTaskPre once connected,
 * onNoSupportBreakPoint when the server ignores the Range, onTaskStart or onTaskResume,
 * onTaskRunning about once a second, then onTaskStop, onTaskComplete or onTaskFail; cancel
 * (onTaskCancel) deletes the file.
 */
public class DownloadTask implements ITask {
    static final Map<String, DownloadTask> TASKS = new ConcurrentHashMap<>();
    private static final long RUNNING_INTERVAL_MS = 1000;

    final Context context;
    final DownloadEntity entity;
    volatile Aria.DownloadSchedulerListener listener;
    Object owner;
    private volatile boolean running;
    private volatile boolean stopped;

    DownloadTask(Context context, String url, String path) {
        this.context = context;
        this.entity = new DownloadEntity(url, path);
    }

    /**
     * 已下载大小
     */
    public String getConvertCurrentProgress() {
        return CommonUtil.formatFileSize(entity.currentProgress);
    }

    /**
     * 文件大小
     */
    public String getConvertFileSize() {
        return CommonUtil.formatFileSize(entity.fileSize);
    }

    /**
     * 下载百分比
     */
    public int getPercent() {
        return entity.fileSize > 0 ? (int) (entity.currentProgress * 100 / entity.fileSize) : 0;
    }

    public DownloadEntity getDownloadEntity() {
        return entity;
    }

    /**
     * 下载地址
     */
    public String getDownloadUrl() {
        return entity.url;
    }

    /**
     * 停止下载，删除文件和记录
     */
    public void cancel() {
        stopped = true;
        TASKS.remove(entity.url, this);
        new File(entity.downloadPath).delete();
        entity.complete = false;
        entity.save(context);
        post(l -> l.onTaskCancel(this));
    }

    synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        stopped = false;
        entity.complete = false;
        entity.save(context);
        post(l -> l.onPre(this));
        new Thread(this::download, "aria-download").start();
    }

    void stop() {
        stopped = true;
    }

    private void download() {
        Consumer<Aria.DownloadSchedulerListener> end;
        HttpURLConnection conn = null;
        try {
            File file = new File(entity.downloadPath);
            long offset = file.length();
            conn = (HttpURLConnection) new URL(entity.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            boolean resume = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (offset > 0 && !resume) {
                offset = 0;
                post(l -> l.onNoSupportBreakPoint(this));
            }
            long length = conn.getContentLengthLong();
            entity.fileSize = length < 0 ? 0 : offset + length;
            entity.currentProgress = offset;
            post(l -> l.onTaskPre(this));
            post(resume ? l -> l.onTaskResume(this) : l -> l.onTaskStart(this));
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, resume)) {
                byte[] buf = new byte[8192];
                long last = System.currentTimeMillis();
                int n;
                while (!stopped && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    entity.currentProgress += n;
                    if (System.currentTimeMillis() - last >= RUNNING_INTERVAL_MS) {
                        last = System.currentTimeMillis();
                        post(l -> l.onTaskRunning(this));
                    }
                }
            }
            if (stopped) {
                end = l -> l.onTaskStop(this);
            } else if (entity.currentProgress < entity.fileSize) {
                throw new IOException("connection closed at " + entity.currentProgress + " of " + entity.fileSize);
            } else {
                entity.fileSize = entity.currentProgress;
                entity.complete = true;
                entity.save(context);
                end = l -> l.onTaskComplete(this);
            }
        } catch (Exception ex) {
            end = l -> l.onTaskFail(this);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        running = false;
        if (TASKS.get(entity.url) == this) {
            post(end);
        }
    }

    private void post(final Consumer<Aria.DownloadSchedulerListener> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Aria.DownloadSchedulerListener l = listener;
            if (l != null) {
                callback.accept(l);
            }
        });
    }
}
