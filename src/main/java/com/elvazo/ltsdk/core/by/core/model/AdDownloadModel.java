package com.elvazo.ltsdk.core.by.core.model;

import java.io.Serializable;

/**
 * 广告下载信息，交给下载服务
 */
public class AdDownloadModel implements Serializable {
    public String downloadUrl;
}
