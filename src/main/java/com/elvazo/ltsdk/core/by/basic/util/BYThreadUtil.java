/*
 * Runs a callback on the main thread through a main-looper Handler.
 */
package com.elvazo.ltsdk.core.by.basic.util;

import android.os.Handler;
import android.os.Looper;

import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;

/**
 * 线程切换
 */
public class BYThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行callBack：已在主线程时立即执行，否则投递到主线程
     */
    public static void switchMainThread(final BYBaseCallBack callBack) {
        // On the main thread the callback runs before this method returns; from any other thread
        // it runs later, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.call();
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.call();
            }
        });
    }
}
