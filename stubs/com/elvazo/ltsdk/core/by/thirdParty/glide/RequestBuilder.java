package com.elvazo.ltsdk.core.by.thirdParty.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.elvazo.ltsdk.core.by.thirdParty.glide.load.DataSource;
import com.elvazo.ltsdk.core.by.thirdParty.glide.load.engine.GlideException;
import com.elvazo.ltsdk.core.by.thirdParty.glide.request.RequestListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for Glide's RequestBuilder: decodes the model on a worker thread and delivers it on the
 * main thread.
 */
public class RequestBuilder<R> {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "glide-load");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Object model;
    private RequestListener<R> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<R> listener(RequestListener<R> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike Glide, this does not check for the main thread, returns no target, and does not
     * cancel an earlier load into the same view, so a recycled view shows whichever load finishes
     * last.
     */
    public void into(final ImageView view) {
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = null;
                GlideException error = null;
                try {
                    // Nothing is cached in memory or on disk, so every load decodes again, unlike
                    // Glide.
                    drawable = decode();
                } catch (Throwable th) {
                    error = new GlideException("Failed to load " + model + ": " + th, th);
                }
                final Drawable result = drawable;
                final GlideException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (failure != null) {
                            if (listener != null) {
                                // The returned boolean is ignored and the view is left untouched,
                                // whereas in Glide false hands the failure on to the target.
                                listener.onLoadFailed(failure, model, null, true);
                            }
                            return;
                        }
                        DataSource source = String.valueOf(model).startsWith("http") ? DataSource.REMOTE : DataSource.LOCAL;
                        if (listener == null || !listener.onResourceReady((R) result, model, null, source, true)) {
                            view.setImageDrawable(result);
                        }
                    }
                });
            }
        });
    }

    private Drawable decode() throws Exception {
        if (model instanceof Integer) {
            return context.getResources().getDrawable((Integer) model, context.getTheme());
        }
        String url = (String) model;
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("empty model");
        }
        Bitmap bitmap;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IllegalStateException("HTTP " + conn.getResponseCode());
                }
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } finally {
                conn.disconnect();
            }
        } else {
            bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        if (bitmap == null) {
            throw new IllegalStateException("not an image");
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
