package com.elvazo.ltsdk.core.by.thirdParty.glide.load.engine;

/**
 * Stand-in for Glide's GlideException: why an image failed to load.
 */
public class GlideException extends Exception {
    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
