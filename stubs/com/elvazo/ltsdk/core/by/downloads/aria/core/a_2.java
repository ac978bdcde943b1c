package com.elvazo.ltsdk.core.by.downloads.aria.core;

import com.elvazo.ltsdk.core.by.downloads.aria.core.download.DownloadReceiver;
import com.elvazo.ltsdk.core.by.downloads.aria.core.download.f_2;
import com.elvazo.ltsdk.core.by.downloads.aria.core.inf.g_2;

/**
 * Stand-in for the repackaged Aria download library's entry class and its scheduler listener:
 * a(obj) gives the download receiver of a Context (service, activity or application).
 */
public class a_2 {

    public static DownloadReceiver a(Object obj) {
        return new DownloadReceiver(obj);
    }

    /**
     * 下载事件监听，回调都在主线程；类型化的回调k到t都不做事，未类型化的a到j交给对应的类型化回调
     */
    public static class a_3 {
        public void a(g_2 task) {
            p((f_2) task);
        }

        public void b(g_2 task) {
            m((f_2) task);
        }

        public void c(g_2 task) {
            k((f_2) task);
        }

        public void d(g_2 task) {
            n((f_2) task);
        }

        public void e(g_2 task) {
            q((f_2) task);
        }

        public void f(g_2 task) {
            t((f_2) task);
        }

        public void g(g_2 task) {
            r((f_2) task);
        }

        public void h(g_2 task) {
            o((f_2) task);
        }

        public void i(g_2 task) {
            l((f_2) task);
        }

        public void j(g_2 task) {
            s((f_2) task);
        }

        /** 不支持断点，从头下载 */
        public void k(f_2 task) {
        }

        /** 任务创建 */
        public void l(f_2 task) {
        }

        /** 取消 */
        public void m(f_2 task) {
        }

        /** 完成 */
        public void n(f_2 task) {
        }

        /** 失败 */
        public void o(f_2 task) {
        }

        /** 已连上，文件大小已知 */
        public void p(f_2 task) {
        }

        /** 从断点恢复下载 */
        public void q(f_2 task) {
        }

        /** 下载中，约每秒一次 */
        public void r(f_2 task) {
        }

        /** 开始下载 */
        public void s(f_2 task) {
        }

        /** 停止 */
        public void t(f_2 task) {
        }
    }
}
