package com.elvazo.ltsdk.core.by.thirdParty.glide.load;

/**
 * Stand-in for Glide's DataSource: where a loaded image came from.
 */
public enum DataSource {
    /**
     * Glide's three cache sources are never reported here.
     */
    LOCAL,
    REMOTE
}
