package feed;

import android.view.View;
import android.view.ViewGroup;

import adsdk.AdSdkManager;
import core.LtBaseAd;
import material.NativeAdData;
import render.NativeAdRender;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a native ad. One loaded with a size is a
 * template (express) ad and shows as every ad of the stand-in does (see LtBaseAd). One loaded
 * without is self-rendered: with a render set, show puts the render's root view into the container
 * (unless it is the container or is already placed), a tap on the root reports a click, and the
 * render's close view closes it.
 */
public class NativeAd extends LtBaseAd {

    private final NativeAdData.Material material = AdSdkManager.getInstance().getNativeMaterial();
    private NativeAdRender render;

    public boolean isExpress() {
        return width > 0 && height > 0;
    }

    public NativeAdData getAdData() {
        return new NativeAdData(context, "广告 " + placeId, "广告位 " + placeId + " 的广告", width, height, material);
    }

    public void setAdRender(NativeAdRender render) {
        this.render = render;
    }

    @Override
    public void showAd(ViewGroup container) {
        if (isExpress() || render == null) {
            super.showAd(container);
            return;
        }
        ViewGroup root = render.getRootView();
        if (root != container && root.getParent() == null) {
            container.addView(root);
        }
        root.setOnClickListener(v -> clicked());
        View closeView = render.getCloseView();
        if (closeView != null) {
            closeView.setOnClickListener(v -> close(root));
        }
        shown();
    }
}
