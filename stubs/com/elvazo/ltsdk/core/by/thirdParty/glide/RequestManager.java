package com.elvazo.ltsdk.core.by.thirdParty.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for Glide's RequestManager: starts a load for a context.
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /**
     * A file path, a file:// URI or an http(s) URL.
     */
    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<>(context, url);
    }

    /**
     * A drawable resource id.
     */
    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<>(context, resourceId);
    }
}
