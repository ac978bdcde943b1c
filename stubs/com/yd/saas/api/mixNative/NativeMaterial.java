package com.yd.saas.api.mixNative;

import android.graphics.Bitmap;
import android.view.View;

import com.yd.saas.common.util.feature.Size;

import java.util.List;

/**
 * Stand-in for the YD mediation host (not served): a native ad's material as the host reads it.
 */
public interface NativeMaterial {

    boolean isNativeAppAd();

    NativeAdAppInfo getAdAppInfo();

    Bitmap getAdLogoBitmap();

    String getAdLogoUrl();

    Bitmap getAdLogo();

    View getAdMediaView();

    int getAdType();

    String getCallToAction();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrlList();

    String getMainImageUrl();

    Size getSize();

    String getTitle();

    double getVideoDuration();

    String getVideoUrl();
}
