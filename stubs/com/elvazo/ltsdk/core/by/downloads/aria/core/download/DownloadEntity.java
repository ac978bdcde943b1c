package com.elvazo.ltsdk.core.by.downloads.aria.core.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Stand-in for the repackaged Aria download library's download entity: a URL's file, its size
 * and progress, and whether it is complete. A completed download is kept in the app's
 * preferences, so that a later start, also after a restart, finds it complete.
 */
public class DownloadEntity {
    final String url;
    final String downloadPath;
    volatile long fileSize;
    volatile long currentProgress;
    volatile boolean complete;

    DownloadEntity(String url, String downloadPath) {
        this.url = url;
        this.downloadPath = downloadPath;
    }

    public String getFileName() {
        return new File(downloadPath).getName();
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public boolean isDownloadComplete() {
        return complete;
    }

    static DownloadEntity load(Context context, String url) {
        String path = prefs(context).getString(url, null);
        if (path == null) {
            return null;
        }
        DownloadEntity entity = new DownloadEntity(url, path);
        entity.fileSize = entity.currentProgress = new File(path).length();
        entity.complete = true;
        return entity;
    }

    /**
     * Only a completed download is stored here, so after a restart an unfinished download has no
     * entity and getDownloadEntity answers null for it; Aria keeps every download's record, with
     * its progress, in its own database.
     */
    void save(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        (complete ? editor.putString(url, downloadPath) : editor.remove(url)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ltmb_aria_download", Context.MODE_PRIVATE);
    }
}
