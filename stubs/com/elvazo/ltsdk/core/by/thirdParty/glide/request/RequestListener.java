package com.elvazo.ltsdk.core.by.thirdParty.glide.request;

import com.elvazo.ltsdk.core.by.thirdParty.glide.load.DataSource;
import com.elvazo.ltsdk.core.by.thirdParty.glide.load.engine.GlideException;
import com.elvazo.ltsdk.core.by.thirdParty.glide.request.target.Target;

/**
 * Stand-in for Glide's RequestListener, called on the main thread. Returning true from
 * onResourceReady keeps the image out of the view.
 */
public interface RequestListener<R> {
    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource);
}
