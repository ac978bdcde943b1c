/*
 * Immutable pair of an image URL and its AdDataHelper, both fixed at construction.
 */
package com.elvazo.ltsdk.core.by.core.model;

import com.elvazo.ltsdk.core.by.core.AdDataHelper;

/**
 * 图片请求：图片地址与缓存它的任务（可为空）
 */
public class ImageRequest {
    public final String url;
    public final AdDataHelper task;

    public ImageRequest(String url, AdDataHelper task) {
        this.url = url;
        this.task = task;
    }
}
