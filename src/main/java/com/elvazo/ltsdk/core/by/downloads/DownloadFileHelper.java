package com.elvazo.ltsdk.core.by.downloads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.util.AdLog;

import java.io.File;

/**
 * 下载文件工具
 */
public class DownloadFileHelper {

    /**
     * 下载地址对应的apk保存路径：应用files目录下的ltmb_download
     */
    public static String getApkPath(Context context, String downloadUrl) {
        File dir = new File(context.getFilesDir(), "ltmb_download");
        return new File(dir, Integer.toHexString(String.valueOf(downloadUrl).hashCode()) + ".apk").getAbsolutePath();
    }

    /**
     * 通过FileProvider打开系统安装器安装下载好的apk
     */
    public static void installApk(Context context, AdDownloadModel adModel) {
        if (adModel == null) {
            AdLog.e("安装信息为空");
            return;
        }
        File apk = new File(getApkPath(context, adModel.downloadUrl));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ltsdk.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
