/*
 * Posted through view.post, so invalidate runs on the view's UI thread and not on the worker
 * thread that loaded the image.
 */
package com.elvazo.ltsdk.gt.api.base.view;

/** Redraws the rain on the UI thread. */
class InvalidateTask implements Runnable {
    private final RedPacketRainView view;

    InvalidateTask(RedPacketRainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
