/*
 * Glide listener for a single-image template ad. On success it resizes the ad layout from the
 * image's aspect ratio, draws the adapter background once and reports exposure. On failure it
 * reports a render error with code 301. The boolean array is shared with its creator, so the
 * creator sees when the background has been drawn.
 */
package com.elvazo.ltsdk.core.by.core.nativ;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.elvazo.ltsdk.core.by.thirdParty.glide.load.DataSource;
import com.elvazo.ltsdk.core.by.thirdParty.glide.load.engine.GlideException;
import com.elvazo.ltsdk.core.by.thirdParty.glide.request.RequestListener;
import com.elvazo.ltsdk.core.by.thirdParty.glide.request.target.Target;
import com.elvazo.ltsdk.core.by.util.ADError;
import com.elvazo.ltsdk.core.by.util.AdLog;

/**
 * 单图素材的加载结果：加载成功后按图片宽高比调整布局、渲染自动构图背景并曝光；失败时渲染失败（301）
 */
class SingleImageLoadListener implements RequestListener<Drawable> {
    private final NativeExpressADViewImp imp;
    private final String imageUrl;
    private final ViewGroup.LayoutParams adLayoutParams;
    /**
     * One-element array used as a mutable flag shared by reference; it is set to true after the
     * adapter background is drawn, so the background is drawn at most once.
     */
    private final boolean[] hasRenderAPBG;

    SingleImageLoadListener(NativeExpressADViewImp imp, String imageUrl, ViewGroup.LayoutParams adLayoutParams, boolean[] hasRenderAPBG) {
        this.imp = imp;
        this.imageUrl = imageUrl;
        this.adLayoutParams = adLayoutParams;
        this.hasRenderAPBG = hasRenderAPBG;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Width over height, defaulting to 1 when the drawable is null or has no intrinsic size; a
        // 1200x600 image gives 2.0.
        float imageWH = 1F;
        if (resource != null && resource.getIntrinsicWidth() > 0 && resource.getIntrinsicHeight() > 0) {
            imageWH = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
        }
        AdLog.d(imp.logTag + "single image ready, imageWH = " + imageWH + ", adLayoutParams = " + adLayoutParams.width + "x" + adLayoutParams.height);
        imp.resizeLayoutWhenBigImg(imageWH, imageUrl);
        if (!hasRenderAPBG[0] && imp.adapterBgImageView != null) {
            ExpressLayoutHelper.renderAdapterBackground(imp.getCtx(), imageUrl, imp.adapterBgImageView, imp.adapterBgView, imp.adModel);
            hasRenderAPBG[0] = true;
        }
        imp.reportExposure();
        // Returning false lets Glide still hand the drawable to its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // A null exception leaves only the message prefix.
        imp.onRenderError(new ADError(301, "图片加载失败：" + (e == null ? "" : e.getMessage())));
        return false;
    }
}
