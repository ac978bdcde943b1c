/*
 * Broadcast receiver that installs the downloaded apk described by the intent's model extra.
 */
package com.elvazo.ltsdk.core.by.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;

/**
 * 点击"下载成功，点击安装"通知时安装apk
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any throwable is caught and printed, so a bad extra or a missing file cannot crash
            // the receiver; a missing extra just logs inside installApk.
            DownloadFileHelper.installApk(context, (AdDownloadModel) intent.getSerializableExtra("model"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
