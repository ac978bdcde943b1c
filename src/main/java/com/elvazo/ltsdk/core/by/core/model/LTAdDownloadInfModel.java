/*
 * The app behind a download ad: package size in bytes, plus the name, version, developer, privacy
 * link, permissions and function text shown before download. Each permission is a title and
 * description pair.
 */
package com.elvazo.ltsdk.core.by.core.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 下载应用信息
 */
public class LTAdDownloadInfModel implements Serializable {
    /**
     * 安装包大小，字节
     */
    public long size;

    // ===== 下载六要素
    public String name;
    public String version;
    public String developer;
    public String privacyUrl;
    public ArrayList<DownloadPermissionModel> permissions;
    public String functionDesc;

    /**
     * 应用权限
     */
    public static class DownloadPermissionModel implements Serializable {
        public String title;
        public String desc;
    }
}
