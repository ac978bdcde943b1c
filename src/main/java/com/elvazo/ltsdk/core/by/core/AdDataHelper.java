/*
 * Caches one image of an ad on a pool thread and reports the result on the main thread. Call
 * setImageIndex before startCache, because startCache reads imageIndex to pick the URL. The worker
 * reuses an existing cache file or downloads one. finish then marks the helper ready, passes
 * CACHE_SUCCESS or CACHE_FAILED to the callback and runs every task queued through runWhenReady.
 * The ready flag and the pending list are shared between threads and guarded by the helper's own
 * monitor.
 */
package com.elvazo.ltsdk.core.by.core;

import android.content.Context;

import com.elvazo.ltsdk.core.by.basic.itf.BYAbsCallBack;
import com.elvazo.ltsdk.core.by.basic.itf.BYBaseCallBack;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadPoolUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadUtil;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.nativ.AdConfig;
import com.elvazo.ltsdk.core.by.util.AdCacheUtils;
import com.elvazo.ltsdk.core.by.util.AdLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片缓存任务：把第imageIndex张图片缓存到本地，完成（或失败）后回调结果并执行等待中的任务
 */
public class AdDataHelper {
    /**
     * Result codes passed to the callback.
     */
    public static final int CACHE_FAILED = 0;
    public static final int CACHE_SUCCESS = 1;

    private final AdConfig adConfig;
    private final AdModel adModel;
    private final BYAbsCallBack<Integer> callBack;
    private int imageIndex;
    /**
     * Set to true by finish and never reset, so later runWhenReady calls run at once.
     */
    private boolean ready;
    private final List<BYBaseCallBack> pending = new ArrayList<>();

    public AdDataHelper(AdConfig adConfig, AdModel adModel, BYAbsCallBack<Integer> callBack) {
        this.adConfig = adConfig;
        this.adModel = adModel;
        this.callBack = callBack;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public void startCache() {
        // With no images, or no entry at imageIndex, the URL is null, but the task is still
        // submitted.
        final String url = adModel.images != null && adModel.images.size() > imageIndex ? adModel.images.get(imageIndex) : null;
        final Context context = adConfig.getContext();
        BYThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                File file = AdCacheUtils.getImageCacheFile(context, url);
                // An existing file counts as cached without a download. download is tried only
                // when the file is missing, and a null file means failure.
                boolean cached = file != null && (file.exists() || AdCacheUtils.download(url, file));
                AdLog.d("[AdDataHelper] cache image " + imageIndex + " " + url + " : " + cached);
                finish(cached ? CACHE_SUCCESS : CACHE_FAILED);
            }
        });
    }

    private void finish(final int result) {
        BYThreadUtil.switchMainThread(new BYBaseCallBack() {
            @Override
            public void call() {
                List<BYBaseCallBack> waiting;
                // The flag is set and the queue emptied in one locked step, so a concurrent
                // runWhenReady either queues before the snapshot or sees ready and runs its task
                // itself; no task is lost or run twice.
                synchronized (AdDataHelper.this) {
                    ready = true;
                    waiting = new ArrayList<>(pending);
                    pending.clear();
                }
                if (callBack != null) {
                    callBack.invoke(result);
                }
                // Queued tasks run after the main callback, on the main thread and outside the
                // lock.
                for (BYBaseCallBack cb : waiting) {
                    cb.call();
                }
            }
        });
    }

    /**
     * 缓存结束后执行callBack，已结束时立即执行
     */
    public void runWhenReady(BYBaseCallBack callBack) {
        // The check and the enqueue share the lock with finish. Once ready is true, the task runs
        // on the caller's thread, not the main thread.
        synchronized (this) {
            if (!ready) {
                pending.add(callBack);
                return;
            }
        }
        callBack.call();
    }
}
