package com.elvazo.ltsdk.core.by.thirdParty.glide.request.target;

/**
 * Stand-in for Glide's Target: what a load goes into. The stand-in loads straight into an
 * ImageView and hands listeners no target (null).
 */
public interface Target<R> {
}
