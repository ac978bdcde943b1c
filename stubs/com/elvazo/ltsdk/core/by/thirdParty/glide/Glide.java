package com.elvazo.ltsdk.core.by.thirdParty.glide;

import android.content.Context;

/**
 * Stand-in for the Glide image loader the SDK bundles: Glide.with(context).load(model)
 * .listener(listener).into(imageView) loads a file path, a drawable resource id or an http(s) URL
 * on a worker thread, then on the main thread calls the listener and puts the image into the view.
 */
public class Glide {
    public static RequestManager with(Context context) {
        // A new manager is built on every call here, with no lifecycle tie, unlike Glide, whose
        // manager for an activity pauses and clears its loads with that activity.
        return new RequestManager(context);
    }
}
