/*
 * A Handler that runs messages on the given Looper's thread through the supplied Callback, passing
 * them to super in (looper, callback) order.
 */
package com.elvazo.ltsdk.core.by.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在looper所在线程（主线程）处理消息的Handler
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler(Handler.Callback callback, Looper looper) {
        super(looper, callback);
    }
}
