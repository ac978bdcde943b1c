/*
 * Runs on a worker thread, writes its result straight into the view's fields, then posts an
 * InvalidateTask so the redraw happens on the UI thread.
 */
package com.elvazo.ltsdk.gt.api.base.view;

import android.graphics.Bitmap;

import helper.AdImageHelper;

/**
 * Fetches the ad's image for the packets on the view's image thread. If it cannot be had, the
 * packets go back to the local art of the ad's style.
 */
class OnlineImageLoader implements Runnable {
    private final RedPacketRainView view;
    private final String url;

    OnlineImageLoader(RedPacketRainView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        // Blocks on the network; a null bitmap covers every failure the helper catches.
        Bitmap bitmap = AdImageHelper.download(url);
        if (bitmap != null) {
            view.onlineBitmap = bitmap;
        } else {
            // On failure the online image is turned off and the style is picked again from the ad
            // unit, so the next draw uses local art.
            view.useOnlineImage = false;
            view.currentStyle = view.resolveStyle(view.adUnit);
        }
        view.post(new InvalidateTask(view));
    }
}
