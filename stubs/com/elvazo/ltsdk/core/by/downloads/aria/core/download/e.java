package com.elvazo.ltsdk.core.by.downloads.aria.core.download;

/**
 * Stand-in for the repackaged Aria download library's download target: one URL and its save
 * path; start, pause (c) and resume (e) its task.
 */
public class e {
    private final DownloadReceiver receiver;
    private final String url;
    private String path;
    private f_2 task;

    e(DownloadReceiver receiver, String url) {
        this.receiver = receiver;
        this.url = url;
    }

    /**
     * 设置保存路径
     */
    public e g(String path) {
        this.path = path;
        return this;
    }

    /**
     * 开始下载：同一地址、路径的任务只有一个，它换上接收器的监听；文件已有的部分续传
     */
    public void f() {
        task = f_2.TASKS.get(url);
        if (task == null || !task.entity.downloadPath.equals(path)) {
            task = new f_2(receiver.context, url, path);
            f_2.TASKS.put(url, task);
        }
        task.listener = receiver.listener;
        task.owner = receiver.obj;
        task.start();
    }

    public void c() {
        task.stop();
    }

    public void e() {
        task.start();
    }
}
