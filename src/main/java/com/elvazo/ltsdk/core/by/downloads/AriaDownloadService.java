/*
 * Runs APK downloads for ad models as a started Android service and mirrors each download's state
 * in a custom notification. onStartCommand reads the ad model, ignores a request whose APK path is
 * already downloading, installs directly when the file is already complete, or asks for
 * confirmation through AskDialogActivity before calling startDownload. startDownload registers the
 * pause/resume receiver, attaches a NotificationListener, starts the Aria target and appends a
 * DownloadRecord to the shared AppConfig list. Each listener callback refreshes its record,
 * redraws the notification through buildNotification and then forwards the event to the page
 * listener stored in AppConfig under the download URL. onDestroy clears the records, so
 * notification buttons shown earlier no longer find a target.
 */
package com.elvazo.ltsdk.core.by.downloads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.activity.AskDialogActivity;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.oaid.OAIDRom;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYToast;
import com.elvazo.ltsdk.core.by.core.config.AppConfig;
import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.core.net.NetReporter;
import com.elvazo.ltsdk.core.by.downloads.aria.core.Aria;
import com.elvazo.ltsdk.core.by.downloads.aria.core.download.DownloadTarget;
import com.elvazo.ltsdk.core.by.downloads.aria.core.download.DownloadTask;
import com.elvazo.ltsdk.core.by.downloads.aria.core.inf.ITask;
import com.elvazo.ltsdk.core.by.downloads.aria.util.CommonUtil;
import com.elvazo.ltsdk.core.by.util.AdLog;
import com.elvazo.ltsdk.core.by.util.AdTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AriaDownloadService extends Service {
    /**
     * Id of the most recently started download. It is the fallback in getNotificationId and equals
     * the receiver's default notifyID extra of 2 until startDownload replaces it.
     */
    int notificationId = 2;     //默认通知ID
    /**
     * Shared by getRemoteViews and bindActionIntent so the button's click intent lands on the same
     * views the notification shows; buildNotification nulls it before each build.
     */
    private RemoteViews remoteViews = null;

    /**
     * Replaced on every startDownload and unregistered in onDestroy.
     */
    private CustomRemoteViewClickReceiver clickReceiver;
    /**
     * APK paths whose download has started and not yet completed. onStartCommand refuses a second
     * request for a path in here; paths are added in onTaskStart and removed in
     * handleDownloadFinished.
     */
    List downloadingPaths = new ArrayList();
    /**
     * Path of the last completed download, written by handleDownloadFinished.
     */
    String downloadPath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 构建通知
     *
     * @param progress 当progress==-3时，显示安装的点击事件
     */
    private Notification buildNotification(String title, int progress, DownloadTask downloadTask) {
        // Progress codes used by the callers: 0 and up while running, 999 when stopped, -1 while
        // preparing, -3 when complete and -4 on failure. Any negative value hides the name,
        // status, size and button and shows the title as a tip instead.
        Notification notification = null;
        try {
            boolean paused = false;
            String status = "下载中";
            String action = "暂停";
            // Matched by download URL; a null task, as passed from startDownload, gives a null
            // model.
            AdDownloadModel adDownloadModel = findAdModel(downloadTask);
            String curSize = "-";
            String totalSize = "-";
            String appName = "";
            // With a null task both sizes stay "-", so the size line reads "-/-".
            if (downloadTask != null) {
                curSize = downloadTask.getConvertCurrentProgress();
                totalSize = downloadTask.getConvertFileSize();
            }
            if (adDownloadModel != null && adDownloadModel.downloadInfo != null) {
                appName = adDownloadModel.downloadInfo.name;
                // When the task reports no size yet ("0mb" or empty), the ad model's byte size is
                // formatted instead.
                if (BYStringUtil.isEqual("0mb", totalSize) || BYStringUtil.isEmpty(totalSize)) {
                    totalSize = CommonUtil.formatFileSize(adDownloadModel.downloadInfo.size);
                }
            }
            // Falls back to the title when the ad model is missing or has no name.
            if (BYStringUtil.isEmpty(appName))
                appName = title;
            // For example, onTaskStop passes 999, giving the paused status, the continue label,
            // and below a resume intent on the button.
            if (progress == 999) {
                paused = true;
                status = "暂停中";
                action = "继续";
            }
            // 每个通知用新的RemoteViews，不累积旧通知的操作
            this.remoteViews = null;
            RemoteViews remoteViews = getRemoteViews();
            remoteViews.setTextViewText(R.id.tv_mncl_name, appName);
            remoteViews.setTextViewText(R.id.tv_mncl_progress, curSize + "/" + totalSize);
            remoteViews.setTextViewText(R.id.tv_mncl_status, status);
            remoteViews.setTextViewText(R.id.btn_mncl_action, action);
            remoteViews.setTextViewText(R.id.tv_mncl_tips, title);

            // A fixed id, so every download shares one channel; it must equal the id of the
            // NotificationChannel created further down.
            String channelID = "NOTIFICATION_CHANNEL_ID" + 100000000;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(AriaDownloadService.this, channelID);
            builder.setSmallIcon(R.mipmap.ltmb_ad_by_download);
            builder.setContent(remoteViews);
            builder.setCustomContentView(remoteViews);
            //当progress大于等于0时，显示下载进度和操作按钮
            boolean isOnGoing = false;
            int visibility = View.GONE;
            // For example, progress 45 hides the tip, binds the pause intent, makes the
            // notification ongoing and shows the progress views.
            if (progress >= 0) {
                remoteViews.setViewVisibility(R.id.tv_mncl_tips, View.GONE);
                // These action strings, including their leading space, must equal the ones in
                // registerClickReceiver and CustomRemoteViewClickReceiver exactly, or clicks reach
                // no receiver.
                bindActionIntent(paused ? " com.elvazo.ltsdk.core.by.downloads.callResume" : " com.elvazo.ltsdk.core.by.downloads.callPause", downloadTask);
                isOnGoing = true;
                visibility = View.VISIBLE;
            } else {
                remoteViews.setViewVisibility(R.id.tv_mncl_tips, View.VISIBLE);
                //-3表示已经下载完，设置intent安装apk
                if (progress == -3) {
                    // Only the completed state gets a content intent, so tapping the notification
                    // hands the ad model to NotificationClickReceiver. The notification id is the
                    // request code, so each download keeps its own PendingIntent, since extras
                    // alone do not make PendingIntents distinct.
                    Intent intent = new Intent(this, NotificationClickReceiver.class);
                    intent.putExtra("model", adDownloadModel);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, getNotificationId(downloadTask), intent, PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(pendingIntent);
                }
            }
            try {
                //适配oppo/oneplus不让用户取消通知
                if ((OAIDRom.isOppo() || OAIDRom.isOnePlus()) && progress != -3) {
                    isOnGoing = true;
                }
            } catch (Exception e) {
            }
            builder.setOngoing(isOnGoing);

            remoteViews.setViewVisibility(R.id.tv_mncl_name, visibility);
            remoteViews.setViewVisibility(R.id.tv_mncl_status, visibility);
            remoteViews.setViewVisibility(R.id.tv_mncl_progress, visibility);
            remoteViews.setViewVisibility(R.id.btn_mncl_action, visibility);

            // Anything thrown in the channel setup, including errors from channel APIs missing on
            // older platforms, is caught so builder.build still runs.
            try {
                // The group uses a fixed id and is created only when no equal group already
                // exists.
                NotificationChannelGroup channelGroup = new NotificationChannelGroup(200000000 + "", "notify");
                NotificationManager notificationManager = getNotificationManager();
                int groupCount = 0;
                List<NotificationChannelGroup> groupList = notificationManager.getNotificationChannelGroups();
                for (NotificationChannelGroup group : groupList) {
                    if (group.equals(channelGroup)) {
                        groupCount++;
                        if (groupCount > 1) {
                            notificationManager.deleteNotificationChannel(200000000 + "");
                        }
                    }
                }
                if (groupCount == 0) {
                    notificationManager.createNotificationChannelGroup(channelGroup);
                }

                int chCount = 0;
                // Lights, badge, vibration and sound are turned off so repeated progress updates
                // stay silent.
                NotificationChannel notificationChannel = new NotificationChannel(channelID,
                        "下载通知", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(false);
                notificationChannel.setShowBadge(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                notificationChannel.setGroup(200000000 + "");


                NotificationManager manager = getNotificationManager();
                List<NotificationChannel> channelList = manager.getNotificationChannels();

                for (NotificationChannel channel : channelList) {
                    if (channel.equals(notificationChannel)) {
                        chCount++;
                        if (chCount > 1) {
                            manager.deleteNotificationChannel(channelID);
                        }
                    }
                }

                // The channel is created only when no existing channel equals this one.
                if (chCount == 0) {
                    getNotificationManager().createNotificationChannel(notificationChannel);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
            // If anything in the outer try throws, null is returned instead of a notification.
            notification = builder.build();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return notification;
    }

    /**
     * 根据下载任务，获取通知ID
     */
    private int getNotificationId(DownloadTask downloadTask) {
        // Scans every record and keeps the last one whose URL matches the task. With a null task,
        // an empty list or no match, the id of the most recent start held in the field is
        // returned.
        List<DownloadRecord> downloadRecords = getDownloadRecords();
        int notificationId = this.notificationId;
        if (downloadTask != null && downloadRecords != null && downloadRecords.size() > 0) {
            for (DownloadRecord record : downloadRecords) {
                if (BYStringUtil.isEqual(downloadTask.getDownloadUrl(), record.url))
                    notificationId = record.notificationId;
            }
        }
        AdLog.d("getTaskNotificationId result = " + notificationId);
        return notificationId;
    }

    /**
     * Returns null when the lookup throws; callers call notify on the result directly.
     */
    private NotificationManager getNotificationManager() {
        NotificationManager manager = null;
        try {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return manager;
    }

    /**
     * 根据notification标识查找下载目标
     *
     * @param notificationId 通知ID
     */
    private static DownloadTarget findDownloadTarget(int notificationId) {
        // Static so the static receiver can use it; returns the first record with this id, or null
        // when none matches or the list is empty.
        try {
            List<DownloadRecord> downloadRecords = getDownloadRecords();
            if (downloadRecords.size() == 0) {
                return null;
            }
            for (DownloadRecord downloadRecord : downloadRecords) {
                if (notificationId == downloadRecord.notificationId) {
                    return downloadRecord.target;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first record's ad model whose URL equals the task's; null for a null task or an
     * empty list.
     */
    private AdDownloadModel findAdModel(DownloadTask downloadTask) {
        try {
            List<DownloadRecord> downloadRecords = getDownloadRecords();
            if (downloadRecords.size() == 0 || downloadTask == null) {
                return null;
            }
            for (DownloadRecord downloadRecord : downloadRecords) {
                if (BYStringUtil.isEqual(downloadTask.getDownloadUrl(), downloadRecord.url)) {
                    return downloadRecord.adModel;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lazily creates the views; the same instance is returned until buildNotification resets the
     * field.
     */
    private RemoteViews getRemoteViews() {
        if (this.remoteViews == null) {
            this.remoteViews = new RemoteViews(getPackageName(), R.layout.ltmb_ad_by_notify_custom_layout);
        }
        return this.remoteViews;
    }

    /**
     * The list is held by the AppConfig singleton, so records outlive a single callback and are
     * shared by the static and instance lookups; its elements are DownloadRecord.
     */
    private static List getDownloadRecords() {
        return AppConfig.getInstance().downloadRecords;
    }

    /**
     * 根据下载地址，更新记录列表中记录的下载任务
     */
    private void updateRecordTask(DownloadTask downloadTask) {
        // Every record with the task's URL gets this task, so record.task always holds the task of
        // the latest callback.
        try {
            List<DownloadRecord> downloadRecords = getDownloadRecords();
            if (downloadRecords.size() == 0) return;
            for (DownloadRecord downloadRecord : downloadRecords) {
                if (BYStringUtil.isEqual(downloadTask.getDownloadUrl(), downloadRecord.url)) {
                    downloadRecord.task = downloadTask;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared statically and registered at runtime with a filter for the pause and resume
     * actions.
     */
    public static class CustomRemoteViewClickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // The id comes from the extra set in bindActionIntent; without it 2 is used.
                int notificationID = intent.getIntExtra("notifyID", 2);
                DownloadTarget downloadTarget = findDownloadTarget(notificationID);
                AdLog.d("[CustomRemoteViewClickReceiver]  onReceive ; action = " + action + ", notifID = " + notificationID + " ,downloadTarget = " + downloadTarget);
                if (downloadTarget == null) {
                    AdLog.d("[CustomRemoteViewClickReceiver] 未获取到下载目标");
                    return;
                }
                // Any action other than the pause string, including the resume string, resumes the
                // target.
                if (BYStringUtil.isEqual(action, " com.elvazo.ltsdk.core.by.downloads.callPause")) {
                    downloadTarget.pause();
                } else {
                    downloadTarget.resume();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unregisters the previous receiver first so repeated starts keep one registration; a failed
     * unregister is only logged.
     */
    private void registerClickReceiver() {
        try {
            try {
                if (clickReceiver != null)
                    unregisterReceiver(clickReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            clickReceiver = new CustomRemoteViewClickReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(" com.elvazo.ltsdk.core.by.downloads.callPause");
            filter.addAction(" com.elvazo.ltsdk.core.by.downloads.callResume");
            // Registered with RECEIVER_EXPORTED; the implicit broadcasts from the notification
            // button match these two actions.
            registerReceiver(clickReceiver, filter, Context.RECEIVER_EXPORTED);
            AdLog.d("registerClickReceiver ");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps one download's events: each callback updates the record and notification, then passes
     * the event on to the page listener found for this ad model's URL.
     */
    private class NotificationListener extends Aria.DownloadSchedulerListener {
        Aria.DownloadSchedulerListener delegate;
        AdDownloadModel adModel;

        public NotificationListener(AdDownloadModel adDownloadModel) {
            try {
                this.adModel = adDownloadModel;
                refreshDelegate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The ITask overloads only cast to DownloadTask and route to the DownloadTask overloads
         * below, so Aria must hand a DownloadTask here.
         */
        @Override
        public void onTaskPre(@NonNull ITask task) {
            onTaskPre((DownloadTask) task);
        }

        @Override
        public void onTaskCancel(@NonNull ITask task) {
            onTaskCancel((DownloadTask) task);
        }

        @Override
        public void onNoSupportBreakPoint(@NonNull ITask task) {
            onNoSupportBreakPoint((DownloadTask) task);
        }

        @Override
        public void onTaskComplete(@NonNull ITask task) {
            onTaskComplete((DownloadTask) task);
        }

        @Override
        public void onTaskResume(@NonNull ITask task) {
            onTaskResume((DownloadTask) task);
        }

        @Override
        public void onTaskStop(@NonNull ITask task) {
            onTaskStop((DownloadTask) task);
        }

        @Override
        public void onTaskRunning(@NonNull ITask task) {
            onTaskRunning((DownloadTask) task);
        }

        @Override
        public void onTaskFail(@NonNull ITask task) {
            onTaskFail((DownloadTask) task);
        }

        @Override
        public void onPre(@NonNull ITask task) {
            onPre((DownloadTask) task);
        }

        @Override
        public void onTaskStart(@NonNull ITask task) {
            onTaskStart((DownloadTask) task);
        }

        @Override
        public void onNoSupportBreakPoint(@NonNull DownloadTask task) {
            try {
                super.onNoSupportBreakPoint(task);
                AdLog.log("该下载链接不支持断点");
                refreshDelegate();
                if (delegate != null)
                    delegate.onNoSupportBreakPoint(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPre(@NonNull DownloadTask task) {
            refreshDelegate();
            if (delegate != null)
                delegate.onPre(task);
        }

        /**
         * Looked up again on every event so the listener currently stored under the URL receives
         * it; delegate stays null when none is stored, and stays as it was when the lookup throws.
         */
        void refreshDelegate() {
            try {
                delegate = (Aria.DownloadSchedulerListener) AppConfig.getInstance().downloadListeners.get(adModel.downloadUrl);
                AdLog.d("pageListener = " + delegate);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onTaskCancel(@NonNull DownloadTask task) {
            try {
                // Cancel leaves no new notification; it only leaves the foreground state and
                // updates the record.
                stopForeground(true);
                AdLog.log(task.getDownloadEntity().getFileName() + "，取消下载");
                updateRecordTask(task);
                refreshDelegate();
                if (delegate != null)
                    delegate.onTaskCancel(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskComplete(@NonNull DownloadTask task) {
            // The record is updated before handleDownloadFinished and installApk so findAdModel
            // finds the model. The -3 notification then makes the completed download tappable for
            // install.
            try {
                stopForeground(true);
                updateRecordTask(task);
                handleDownloadFinished(task);
                DownloadFileHelper.installApk(AriaDownloadService.this, findAdModel(task));
                getNotificationManager().notify(getNotificationId(task), buildNotification("应用下载成功，点击安装", -3, task));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Forwarding sits outside the try so the page listener hears of completion even when
            // installing or notifying throws.
            refreshDelegate();
            if (delegate != null)
                delegate.onTaskComplete(task);
        }

        @Override
        public void onTaskFail(@NonNull DownloadTask task) {
            try {
                stopForeground(true);
                updateRecordTask(task);
                AdLog.log(task.getDownloadEntity().getFileName() + "，下载失败");
                // -4 shows only the failure tip; the task is then cancelled.
                getNotificationManager().notify(getNotificationId(task), buildNotification("应用下载失败，请稍后重试", -4, task));
                task.cancel();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            refreshDelegate();
            if (delegate != null)
                delegate.onTaskFail(task);
        }

        @Override
        public void onTaskPre(@NonNull DownloadTask task) {
            refreshDelegate();
            if (delegate != null)
                delegate.onTaskPre(task);
        }

        @Override
        public void onTaskResume(@NonNull DownloadTask task) {
            // stopForeground has its own catch so a failure there still lets the record and
            // notification update.
            super.onTaskResume(task);
            try {
                try {
                    stopForeground(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                updateRecordTask(task);
                // Progress 0 draws the running layout with a pause button.
                getNotificationManager().notify(getNotificationId(task), buildNotification("恢复下载", 0, task));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            refreshDelegate();
            if (delegate != null)
                delegate.onTaskResume(task);
        }

        @Override
        public void onTaskRunning(@NonNull DownloadTask task) {
            try {
                updateRecordTask(task);
                // A percentage, which is never below zero, so the running layout with the pause
                // button is drawn.
                int progress = task.getPercent();
                getNotificationManager().notify(getNotificationId(task), buildNotification("应用下载中...", progress, task));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            refreshDelegate();
            if (delegate != null)
                delegate.onTaskRunning(task);
        }

        @Override
        public void onTaskStart(@NonNull DownloadTask task) {
            // Start is reported once per start when the ad model asks for reporting.
            stopForeground(true);
            try {
                updateRecordTask(task);
                AdDownloadModel adModel = findAdModel(task);
                if (adModel != null && adModel.needReport) {
                    AdLog.log("app下载开始上报");
                    NetReporter.report(adModel.downloadTracking, null, "downloadtk");
                }
                AdLog.log(task.getDownloadEntity().getFileName() + "，开始下载");
                // Recorded here so onStartCommand can recognise this path as still downloading.
                downloadingPaths.add(task.getDownloadEntity().getDownloadPath());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            refreshDelegate();
            if (delegate != null)
                delegate.onTaskStart(task);
        }

        @Override
        public void onTaskStop(@NonNull DownloadTask task) {
            try {
                AdLog.log(task.getDownloadEntity().getFileName() + "，停止下载");
                updateRecordTask(task);
                // 999 is the paused code that switches the button to resume.
                getNotificationManager().notify(getNotificationId(task), buildNotification("暂停下载", 999, task));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            refreshDelegate();
            if (delegate != null)
                delegate.onTaskStop(task);
        }

        /**
         * Stores the path, reports completion when needed and drops the path from downloadingPaths
         * so a later request for the same file is treated as finished.
         */
        private void handleDownloadFinished(DownloadTask task) {
            try {
                downloadPath = task.getDownloadEntity().getDownloadPath();
                AdLog.i(downloadPath + "，下载完成");
                AdDownloadModel adModel = findAdModel(task);
                if (adModel != null && adModel.needReport) {
                    AdLog.log("app下载完成上报");
                    NetReporter.report(adModel.downloadedTracking, null, "downloadedtk");
                }
                //去掉下载中的记录
                downloadingPaths.remove(downloadPath);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The ad model arrives as a Serializable extra; without it nothing is downloaded.
            AdDownloadModel adModel = (AdDownloadModel) intent.getSerializableExtra("download_ad_model");
            if (adModel == null) {
                AdLog.e("广告信息为空，无法执行下载任务");
                return super.onStartCommand(intent, flags, startId);
            }
            // The path comes from the URL, so repeated requests for one URL target the same file.
            String downloadFilePath = DownloadFileHelper.getApkPath(this, adModel.downloadUrl);
            File downloadFile = new File(downloadFilePath);
            //如果apk文件存在
            if (downloadFile.exists()) {
                boolean isComplete = false;
                try {
                    // isComplete stays false when the Aria lookup throws.
                    isComplete = Aria.download(this).getDownloadEntity(adModel.downloadUrl).isDownloadComplete();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // An existing file leads three ways: still downloading, ignore the request;
                // complete, report and install; otherwise fall through and download again.
                if (downloadingPaths.contains(downloadFilePath)) {
                    //存在下载中的ApkFilePath
                    AdLog.log("下载应用已存在，正在下载中");
                    return super.onStartCommand(intent, flags, startId);
                } else {
                    if (isComplete) {//文件已下载完成
                        AdLog.log("下载应用已存在，下载完成，准备安装");
                        // Both start and completion are reported here because no download
                        // callbacks will run for this file.
                        if (adModel.needReport) {
                            AdLog.log("上报 app下载开始&完成");
                            NetReporter.report(adModel.downloadTracking, null, "downloadtk");
                            NetReporter.report(adModel.downloadedTracking, null, "downloadedtk");
                        }
                        DownloadFileHelper.installApk(this, adModel);
                        return super.onStartCommand(intent, flags, startId);
                    } else {
                        AdLog.log("下载应用已存在，下载未完成");
                    }
                }
            }
            // When confirmation is needed and not yet given, the download starts only if the
            // dialog calls this callback. The callback is a static field, so a later request
            // replaces it.
            if (!adModel.confirmed && adModel.needConfirm) {
                AskDialogActivity.confirmCallBack = new BYBaseCallBack() {
                    @Override
                    public void call() {
                        startDownload(adModel, downloadFilePath);
                    }
                };
                Intent dialogIntent = new Intent(AriaDownloadService.this, AskDialogActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialogIntent);
                return super.onStartCommand(intent, flags, startId);
            }

            startDownload(adModel, downloadFilePath);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Order matters: the receiver must be registered before the button can be clicked, and the
     * record must be in the list before lookups by URL or id can find this download.
     */
    private void startDownload(AdDownloadModel adModel, String downloadFilePath) {
        try {
            registerClickReceiver();
            DownloadTarget downloadTarget = Aria.download(this).addSchedulerListener(new NotificationListener(adModel)).load(adModel.downloadUrl).setDownloadPath(downloadFilePath);
            List<DownloadRecord> downloadRecords = getDownloadRecords();
            downloadTarget.start();
            // For example, if AdTextUtil.randomInt(99999) returned 500 while two records exist,
            // the id would be 502.
            notificationId = AdTextUtil.randomInt(99999) + downloadRecords.size();
            AdLog.log("当前下载通知的notificationId = " + notificationId);
            DownloadRecord downloadRecord = new DownloadRecord();
            downloadRecord.url = adModel.downloadUrl;
            downloadRecord.adModel = adModel;
            downloadRecord.target = downloadTarget;
            // A record with the same URL supplies its id instead, so repeated starts of one URL
            // update a single notification; the last matching record wins.
            if (downloadRecords.size() > 0) {
                for (DownloadRecord record : downloadRecords) {
                    if (BYStringUtil.isEqual(record.url, adModel.downloadUrl)) {
                        AdLog.d("存在下载中的相同下载地址");
                        notificationId = record.notificationId;
                    }
                }
            }
            downloadRecord.notificationId = notificationId;
            downloadRecords.add(downloadRecord);

            // -1 with a null task draws only the preparing tip, with no button or sizes.
            Notification notification = buildNotification("应用下载准备中...", -1, null);
            getNotificationManager().notify(notificationId, notification);
            BYToast.showToast(getApplicationContext(), "开始下载应用...");
            AdLog.i("开始下载应用");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 为通知栏操作按钮设置暂停/继续的点击intent
     */
    private void bindActionIntent(String actionName, DownloadTask downloadTask) {
        try {
            // The action is one of the pause/resume strings; the notification id rides along as
            // notifyID for findDownloadTarget.
            Intent intent = new Intent(actionName);
            int notificationID = getNotificationId(downloadTask);
            intent.putExtra("notifyID", notificationID);
            // The notification id is the request code, so each notification's button keeps its own
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationID, intent, PendingIntent.FLAG_IMMUTABLE);

            getRemoteViews().setOnClickPendingIntent(R.id.btn_mncl_action, pendingIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Clears the listener, receiver and shared records; afterwards findDownloadTarget returns
        // null, so old notification buttons do nothing.
        super.onDestroy();
        try {
            Aria.download(this).removeSchedulerListener();
            this.stopForeground(true);
            if (clickReceiver != null)
                unregisterReceiver(clickReceiver);
            getDownloadRecords().clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
