/*
 * One shared cached pool that makes threads on demand and reuses idle ones.
 */
package com.elvazo.ltsdk.core.by.basic.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * sdk线程池，任务在后台线程执行
 */
public class BYThreadPoolUtil {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BYThreadPool");
            // Daemon threads do not keep the process alive; every worker is named BYThreadPool.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
