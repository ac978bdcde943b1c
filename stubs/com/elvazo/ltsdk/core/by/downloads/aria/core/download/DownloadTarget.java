package com.elvazo.ltsdk.core.by.downloads.aria.core.download;

/**
 * Stand-in for the repackaged Aria download library's download target: one URL and its save
 * path; start, pause and resume its task.
 */
public class DownloadTarget {
    private final DownloadReceiver receiver;
    private final String url;
    private String path;
    private DownloadTask task;

    DownloadTarget(DownloadReceiver receiver, String url) {
        this.receiver = receiver;
        this.url = url;
    }

    /**
     * 设置保存路径
     */
    public DownloadTarget setDownloadPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * 开始下载：同一地址、路径的任务只有一个，它换上接收器的监听；文件已有的部分续传
     */
    public void start() {
        task = DownloadTask.TASKS.get(url);
        if (task == null || !task.entity.downloadPath.equals(path)) {
            task = new DownloadTask(receiver.context, url, path);
            DownloadTask.TASKS.put(url, task);
        }
        task.listener = receiver.listener;
        task.owner = receiver.obj;
        task.start();
    }

    public void pause() {
        task.stop();
    }

    public void resume() {
        task.start();
    }
}
