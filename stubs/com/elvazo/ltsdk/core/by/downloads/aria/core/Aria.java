package com.elvazo.ltsdk.core.by.downloads.aria.core;

import com.elvazo.ltsdk.core.by.downloads.aria.core.download.DownloadReceiver;
import com.elvazo.ltsdk.core.by.downloads.aria.core.download.DownloadTask;
import com.elvazo.ltsdk.core.by.downloads.aria.core.inf.ITask;

/**
 * Stand-in for the repackaged Aria download library's entry class and its scheduler listener:
 * download(obj) gives the download receiver of a Context (service, activity or application).
 */
public class Aria {

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }

    /**
     * 下载事件监听，回调都在主线程；以DownloadTask为参数的回调都不做事，以ITask为参数的同名回调交给对应的DownloadTask回调
     */
    public static class DownloadSchedulerListener {
        public void onTaskPre(ITask task) {
            onTaskPre((DownloadTask) task);
        }

        public void onTaskCancel(ITask task) {
            onTaskCancel((DownloadTask) task);
        }

        public void onNoSupportBreakPoint(ITask task) {
            onNoSupportBreakPoint((DownloadTask) task);
        }

        public void onTaskComplete(ITask task) {
            onTaskComplete((DownloadTask) task);
        }

        public void onTaskResume(ITask task) {
            onTaskResume((DownloadTask) task);
        }

        public void onTaskStop(ITask task) {
            onTaskStop((DownloadTask) task);
        }

        public void onTaskRunning(ITask task) {
            onTaskRunning((DownloadTask) task);
        }

        public void onTaskFail(ITask task) {
            onTaskFail((DownloadTask) task);
        }

        public void onPre(ITask task) {
            onPre((DownloadTask) task);
        }

        public void onTaskStart(ITask task) {
            onTaskStart((DownloadTask) task);
        }

        /** 不支持断点，从头下载 */
        public void onNoSupportBreakPoint(DownloadTask task) {
        }

        /** 任务创建 */
        public void onPre(DownloadTask task) {
        }

        /** 取消 */
        public void onTaskCancel(DownloadTask task) {
        }

        /** 完成 */
        public void onTaskComplete(DownloadTask task) {
        }

        /** 失败 */
        public void onTaskFail(DownloadTask task) {
        }

        /** 已连上，文件大小已知 */
        public void onTaskPre(DownloadTask task) {
        }

        /** 从断点恢复下载 */
        public void onTaskResume(DownloadTask task) {
        }

        /** 下载中，约每秒一次 */
        public void onTaskRunning(DownloadTask task) {
        }

        /** 开始下载 */
        public void onTaskStart(DownloadTask task) {
        }

        /** 停止 */
        public void onTaskStop(DownloadTask task) {
        }
    }
}
