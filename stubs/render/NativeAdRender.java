package render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import material.NativeAdData;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the app's description of a self-rendered
 * native ad's views. The stand-in's NativeAd.showAd asks it for the root and the close view.
 */
public abstract class NativeAdRender {

    protected final Context context;
    protected final NativeAdData adData;

    public NativeAdRender(Context context, NativeAdData adData) {
        this.context = context;
        this.adData = adData;
    }

    public abstract ViewGroup getRootView();

    public abstract View getCloseView();

    public abstract void destroy();

    public abstract void showAd();

    public abstract View getShakeView();
}
