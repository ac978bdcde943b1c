package com.elvazo.ltsdk.core.by.core.model;

import java.io.Serializable;

/**
 * 广告信息
 */
public class AdModel implements Serializable {
    /**
     * 落地页地址；落地页内发起下载时为下载地址
     */
    public String url;
}
