package com.elvazo.ltsdk.core.by.core.model;

import java.io.Serializable;

/**
 * 下载应用信息
 */
public class LTAdDownloadInfModel implements Serializable {
    /**
     * 应用名称
     */
    public String name;
    /**
     * 安装包大小，字节
     */
    public long size;

    /**
     * 应用权限
     */
    public static class DownloadPermissionModel implements Serializable {
        public String title;
        public String desc;
    }
}
