/*
 * Static layout rules for native express templates, chosen by templateType, plus background
 * helpers that measure the material. fetchMaterialSize and fetchVideoSize run on the thread pool
 * and call SizeCallback on that worker thread, and only on success. Callers must therefore switch
 * threads before touching views and must not wait for a failure call. Size helpers return pixels.
 * They convert dp through the context density, or through BYDisplay.dp2px when there is no
 * context. The view helpers change views directly, so they belong on the main thread.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvazo.ltsdk.core.by.R;
import com.elvazo.ltsdk.core.by.basic.device.BYDisplay;
import com.elvazo.ltsdk.core.by.basic.util.BYStringUtil;
import com.elvazo.ltsdk.core.by.basic.util.BYThreadPoolUtil;
import com.elvazo.ltsdk.core.by.core.AdClickHandler;
import com.elvazo.ltsdk.core.by.core.model.AdModel;
import com.elvazo.ltsdk.core.by.thirdParty.glide.Glide;
import com.elvazo.ltsdk.core.by.util.AdCacheUtils;
import com.elvazo.ltsdk.core.by.util.AdLog;
import com.elvazo.ltsdk.core.by.util.AdTextUtil;

import java.io.File;
import java.util.HashMap;

/**
 * 原生模板的布局规则：各模板的区域、尺寸与素材宽高的获取
 */
class ExpressLayoutHelper {

    /**
     * Called on a pool thread; never called when reading fails.
     */
    interface SizeCallback {
        void onSize(int materialWidth, int materialHeight);
    }

    // ===== 素材尺寸

    /**
     * 在后台线程获取素材宽高（视频取视频画面，否则取第一张图片），成功时回调
     */
    static void fetchMaterialSize(final Context context, final AdModel adModel, final SizeCallback callback) {
        // Video ads go straight to fetchVideoSize with an empty local path, so the remote videoUrl
        // is always read.
        if (AdTextUtil.isVideoAd(adModel)) {
            fetchVideoSize("", adModel.videoUrl, callback);
            return;
        }
        // Without a usable first image the method returns with no callback at all.
        if (adModel.images == null || adModel.images.isEmpty() || BYStringUtil.isEmpty(adModel.images.get(0))) {
            return;
        }
        final String url = adModel.images.get(0);
        BYThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                File file = AdCacheUtils.getImageCacheFile(context, url);
                // An existing cache file is used as is; otherwise it is downloaded first. A null
                // file or a failed download ends without a callback.
                if (file == null || !file.exists() && !AdCacheUtils.download(url, file)) {
                    AdLog.d("fetchMaterialSize failed: " + url);
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes only the header, so only outWidth and outHeight are filled and no bitmap
                // is allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                // A file that cannot be decoded leaves non-positive sizes and is skipped.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    callback.onSize(options.outWidth, options.outHeight);
                }
            }
        });
    }

    /**
     * 在后台线程读取视频宽高：有本地地址时读本地文件，否则读远程地址
     */
    static void fetchVideoSize(final String localUrl, final String remoteUrl, final SizeCallback callback) {
        BYThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (BYStringUtil.isNotEmpty(localUrl)) {
                        retriever.setDataSource(localUrl.startsWith("file://") ? localUrl.substring(7) : localUrl);
                    } else {
                        // The overload with a header map reads the network URL.
                        retriever.setDataSource(remoteUrl, new HashMap<String, String>());
                    }
                    // Missing metadata makes parseInt throw. The catch turns that into a log line
                    // and no callback.
                    int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    // Rotated videos swap width and height so the callback gets the displayed
                    // shape. For example, 1920x1080 with rotation 90 is reported as 1080x1920.
                    if ("90".equals(rotation) || "270".equals(rotation)) {
                        callback.onSize(height, width);
                    } else {
                        callback.onSize(width, height);
                    }
                } catch (Throwable th) {
                    AdLog.d("fetchVideoSize failed: " + th);
                } finally {
                    // A failure in release is ignored so it cannot escape the worker after the
                    // callback has run.
                    try {
                        retriever.release();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }

    // ===== 模板区域

    /**
     * 左右图文模板（2、3）：文字在素材旁
     */
    static boolean isFillType(AdModel adModel) {
        // Shared base for hasTypeAction and keepDpSixArea.
        return adModel.templateType == 2 || adModel.templateType == 3;
    }

    /**
     * 标题旁有按钮区的模板（0、1、4、5）
     */
    static boolean hasActionArea(AdModel adModel) {
        int type = adModel.templateType;
        return type == 0 || type == 1 || type == 4 || type == 5;
    }

    /**
     * 按钮区带下载区的模板（2、3、5），六要素放在模板的六要素区
     */
    static boolean hasTypeAction(AdModel adModel) {
        // Template 5 is the only type that is also in hasActionArea.
        return isFillType(adModel) || adModel.templateType == 5;
    }

    /**
     * 纯图模板（6）没有按钮
     */
    static boolean hideActionButton(AdModel adModel) {
        return adModel.templateType == 6;
    }

    static boolean needBackgroundIcon(AdModel adModel) {
        // Only template 6 with a non-empty iconUrl gets the icon background.
        return adModel.templateType == 6 && BYStringUtil.isNotEmpty(adModel.iconUrl);
    }

    /**
     * 自动构图时是否保留模板的六要素区：左右图文模板的六要素区在文字区，不在素材区
     */
    static boolean keepDpSixArea(AdModel adModel) {
        // Always gives the same result as isFillType.
        return isFillType(adModel);
    }

    /**
     * 按钮点击模式下只响应点击区域内的点击
     */
    static boolean shouldDisableClickArea(AdModel adModel) {
        return AdTextUtil.isButtonClickMode(adModel);
    }

    /**
     * 视频播放完成时是否展示结束页：仅曝光的广告不展示
     */
    static boolean showVideoEndView(AdModel adModel) {
        // Every ad that AdTextUtil does not judge expose-only gets the end view.
        return !AdTextUtil.isOnlyExpose(adModel);
    }

    // ===== 尺寸

    /**
     * 下载类广告素材下方六要素区的高度（px）
     */
    static int getDpDownloadHeight(AdModel adModel) {
        // 22dp for ads that AdClickHandler treats as download ads, otherwise 0.
        return AdClickHandler.isDpDownload(adModel) ? BYDisplay.dp2px(22) : 0;
    }

    /**
     * 纯图模板底部来源行与六要素区的高度（px）
     */
    static int getBottomAreaHeight(AdModel adModel) {
        // An 18dp source row plus the download row, so a download ad gets 18 + 22 = 40dp, in px.
        return BYDisplay.dp2px(18) + getDpDownloadHeight(adModel);
    }

    /**
     * 文字区未测量时的高度（px）：纯图与左右图文模板为0
     */
    static int getTextAreaGap(AdModel adModel, Context context) {
        // Templates 6, 2 and 3 reserve no text gap; every other template gets 46dp.
        if (adModel.templateType == 6 || isFillType(adModel)) {
            return 0;
        }
        return dp(context, 46);
    }

    /**
     * 文字与素材的间距（px）
     */
    static int getLayoutMarginGap(Context context) {
        return dp(context, 8);
    }

    /**
     * 左右图文模板中素材所占宽度比例，横屏时更窄
     */
    static float getSideWidthRatio(Context context) {
        // A null context counts as portrait, which gives 0.4.
        boolean landscape = context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? 0.3F : 0.4F;
    }

    /**
     * 横向自动构图时素材的对齐：右图模板靠右，左图模板靠左，其余居中
     */
    static int getMaterialAlignRule(AdModel adModel) {
        if (adModel.templateType == 3) {
            return RelativeLayout.ALIGN_PARENT_RIGHT;
        }
        // Template 3 aligns right, template 2 left, and every other template centers.
        return adModel.templateType == 2 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.CENTER_IN_PARENT;
    }

    private static int dp(Context context, int dp) {
        // With a context, dp times density is rounded to the nearest pixel: 46dp at density 2.75
        // is 126.5 + 0.5, which gives 127px. Without a context, BYDisplay.dp2px does the
        // conversion.
        return context == null ? BYDisplay.dp2px(dp) : (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    // ===== 视图

    /**
     * 摇一摇提示文案，点击后为已跳转文案
     */
    static String getShakeText(AdModel adModel, boolean clicked) {
        // The clicked text wins over the shake setting.
        if (clicked) {
            return "已为您打开";
        }
        return adModel.shakeEnabled ? "摇一摇 了解更多" : "点击了解更多";
    }

    /**
     * 在来源区右侧加一个"查看详情"按钮
     */
    static void addClickButton(ViewGroup parent, Context context) {
        // A null parent adds nothing. Otherwise context must be usable for the color and drawable
        // lookups.
        if (parent == null) {
            return;
        }
        TextView button = new TextView(context);
        button.setText("查看详情");
        button.setTextSize(11);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColor(context, R.color.ltmb_ad_by_white));
        button.setBackground(ContextCompat.getDrawable(context, R.drawable.ltmb_ad_by_rectangle_blue_bg));
        // Fixed at 72x20dp, pinned right and centered vertically. These rules take effect only
        // when parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BYDisplay.dp2px(72), BYDisplay.dp2px(20));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        parent.addView(button, params);
    }

    /**
     * 图片按给定宽高裁剪充满
     */
    static void resizeImage(ImageView imageView, int width, int height) {
        // With adjustViewBounds off, the view keeps the given size instead of following the
        // image's aspect ratio, and CENTER_CROP fills that size by cropping the edges.
        imageView.setAdjustViewBounds(false);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AdTextUtil.resizeView(imageView, width, height);
    }

    /**
     * 自动构图的背景：素材铺满并压暗
     */
    static void renderAdapterBackground(Context context, String imageUrl, ImageView bgImage, View bgView, AdModel adModel) {
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImage.setVisibility(View.VISIBLE);
        // Glide loads imageUrl into bgImage asynchronously. bgView is optional and, when present,
        // is only made visible.
        Glide.with(context).load(imageUrl).into(bgImage);
        if (bgView != null) {
            bgView.setVisibility(View.VISIBLE);
        }
    }
}
