/*
 * Two groups of helpers for download-type ads. The render methods build the app info block in
 * code, with name, version and developer followed by privacy, permission and feature links, and
 * add it to params.parentView. Tapping a link opens the matching page and reports its index to
 * params.clickCallback. The file methods map a download URL to a fixed apk path under the app's
 * files directory and open that apk in the system installer through FileProvider.
 */
package com.elvazo.ltsdk.core.by.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elvazo.ltsdk.core.by.activity.TextInfActivity;
import com.elvazo.ltsdk.core.by.activity.WebViewActivity;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.core.model.AdDownloadModel;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.core.model.DownloadParams;
import com.elvazo.ltsdk.core.by.core.model.LTAdDownloadInfModel;
import com.elvazo.ltsdk.core.by.util.AdLog;

import java.io.File;

/**
 * 下载文件与应用信息
 */
public class DownloadFileHelper {

    // ===== 下载六要素：应用名、版本、开发者，隐私协议、权限列表、功能介绍的链接

    /**
     * 固定高度的广告：六要素排成一行
     */
    public static void renderStrictInfoView(AdModel adModel, DownloadParams params) {
        renderInfo(adModel, params, true, Color.GRAY);
    }

    /**
     * 应用信息一行，链接一行
     */
    public static void renderInfoView(AdModel adModel, DownloadParams params) {
        renderInfo(adModel, params, false, Color.GRAY);
    }

    /**
     * 下载类广告：六要素排成一行，浅色文字，放在模板的六要素区
     */
    public static void renderCustomInfoView(AdModel adModel, DownloadParams params) {
        renderInfo(adModel, params, true, Color.WHITE);
    }

    /**
     * 激励视频页：同renderCustomInfoView，按params.layoutParams加入
     */
    public static void bindDownloadView(AdModel adModel, DownloadParams params) {
        // Sets the flag on the caller's params, so params.layoutParams is used when the block is
        // added and the flag stays set afterwards.
        params.useCustomLayout = true;
        renderCustomInfoView(adModel, params);
    }

    private static void renderInfo(final AdModel adModel, final DownloadParams params, boolean oneLine, int textColor) {
        final LTAdDownloadInfModel info = adModel == null ? null : adModel.downloadInfo;
        // Without download info, params or a parent view, nothing is added.
        if (info == null || params == null || params.parentView == null) {
            return;
        }
        final Context context = params.parentView.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(oneLine ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // In one-line mode the links share the root row; otherwise the root stacks the info text
        // above a separate row of links.
        LinearLayout links = oneLine ? root : new LinearLayout(context);
        root.addView(infoText(context, textColor, info.name + " | " + info.version + " | " + info.developer));
        if (!oneLine) {
            root.addView(links);
        }
        String[] names = {"隐私协议", "权限列表", "功能介绍"};
        for (int i = 0; i < names.length; i++) {
            // The link index is 1-based (1 privacy, 2 permissions, 3 features) and is copied into
            // a final so each listener keeps its own value.
            final int which = i + 1;
            TextView link = infoText(context, textColor, " " + names[i]);
            link.getPaint().setUnderlineText(true);
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInfo(v.getContext(), info, which);
                    if (params.clickCallback != null) {
                        // clickCallback runs after openInfo even when no page opened, such as with
                        // an empty privacy URL.
                        params.clickCallback.invoke(which);
                    }
                }
            });
            links.addView(link);
        }
        if (params.touchCallback != null) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    params.touchCallback.onTouch(v, event);
                    // Returns false so the touch callback only observes the gesture and does not
                    // consume it.
                    return false;
                }
            });
        }
        // The custom params are used only when the flag is set and the params exist; otherwise the
        // block wraps its content.
        ViewGroup.LayoutParams lp = params.useCustomLayout && params.layoutParams != null ? params.layoutParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.parentView.addView(root, lp);
    }

    private static TextView infoText(Context context, int textColor, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(10);
        textView.setTextColor(textColor);
        textView.setSingleLine(true);
        textView.setText(text);
        return textView;
    }

    /**
     * 1隐私协议打开落地页，2权限列表、3功能介绍打开应用信息页
     */
    private static void openInfo(Context context, LTAdDownloadInfModel info, int which) {
        Intent intent;
        if (which == 1) {
            // An empty privacy URL opens nothing.
            if (BYStringUtil.isEmpty(info.privacyUrl)) {
                return;
            }
            intent = new Intent(context, WebViewActivity.class).putExtra("link", info.privacyUrl).putExtra("title", "隐私协议");
        } else {
            intent = new Intent(context, TextInfActivity.class).putExtra("title", info.name);
            if (which == 2) {
                intent.putExtra("titleSecond", "权限列表").putExtra("pList", info.permissions);
            } else {
                intent.putExtra("titleSecond", "功能介绍").putExtra("desc", info.functionDesc);
            }
        }
        // Launching an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ===== 下载文件

    /**
     * 下载地址对应的apk保存路径：应用files目录下的ltmb_download
     */
    public static String getApkPath(Context context, String downloadUrl) {
        File dir = new File(context.getFilesDir(), "ltmb_download");
        // The file name is the URL's hashCode in hex, so one URL always maps to one path; a hash
        // of -1 gives ffffffff.apk, and a null URL hashes the string null.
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
        // The path is recomputed from downloadUrl, so the apk must have been saved at getApkPath
        // for the same URL.
        File apk = new File(getApkPath(context, adModel.downloadUrl));
        // The authority must match a FileProvider declared by the host app under this name, or the
        // URI cannot be built.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ltsdk.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // A new task is needed because the context may not be an Activity; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
