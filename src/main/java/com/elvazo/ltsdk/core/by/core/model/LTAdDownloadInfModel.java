package com.elvazo.ltsdk.core.by.core.model;

import java.io.Serializable;

/**
 * 下载应用信息
 */
public class LTAdDownloadInfModel implements Serializable {

    /**
     * 应用权限
     */
    public static class DownloadPermissionModel implements Serializable {
        public String title;
        public String desc;
    }
}
