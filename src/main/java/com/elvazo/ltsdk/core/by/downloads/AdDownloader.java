/*
 * Starts an app download by packing the ad's URL and download info into an AdDownloadModel and
 * handing it to AriaDownloadService.
 */
package com.elvazo.ltsdk.core.by.downloads;

import android.content.Context;
import android.content.Intent;

import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.core.model.AdModel;

/**
 * 广告应用下载
 */
public class AdDownloader {
    /**
     * 以adModel.url为下载地址，连同应用信息交给AriaDownloadService下载
     */
    public static void download(Context context, AdModel adModel) {
        // Requires a non-null adModel, whose fields are read directly.
        AdDownloadModel downloadModel = new AdDownloadModel();
        downloadModel.downloadUrl = adModel.url;
        downloadModel.downloadInfo = adModel.downloadInfo;
        Intent intent = new Intent(context, AriaDownloadService.class);
        intent.putExtra("download_ad_model", downloadModel);
        context.startService(intent);
    }
}
