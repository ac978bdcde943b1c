/*
 * Everything the download service needs for one ad download: the URL, app info, the start and
 * finish tracking URL lists, and the user confirmation state.
 */
package com.elvazo.ltsdk.core.by.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告下载信息，交给下载服务
 */
public class AdDownloadModel implements Serializable {
    public String downloadUrl;
    // 下载服务用到的信息
    public LTAdDownloadInfModel downloadInfo;
    /**
     * 是否上报下载开始、完成的监测
     */
    public boolean needReport;
    public List<String> downloadTracking;
    public List<String> downloadedTracking;
    /**
     * 下载前是否需要用户确认，confirmed为已确认
     */
    public boolean needConfirm;
    public boolean confirmed;
}
