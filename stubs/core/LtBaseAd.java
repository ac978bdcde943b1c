package core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): one loaded ad of any format, for both
 * adapter families. It holds the placement, size and price it was loaded with. Show puts a plain
 * view into the container (or over the whole activity) and reports the show; a tap on the view
 * reports a click; its "关闭" button takes the view away and reports the close. The stand-in's ads
 * do not expire.
 */
public class LtBaseAd {

    protected Context context;
    protected String placeId;
    protected int width;
    protected int height;
    protected LtAdListener listener;
    private double ecpm;
    private View adView;
    private boolean destroyed;

    /**
     * Called by the SDK when it answers a load.
     */
    public void fill(Context context, String placeId, int width, int height, double ecpm) {
        this.context = context;
        this.placeId = placeId;
        this.width = width;
        this.height = height;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Ready from the load until it is shown or destroyed.
     */
    public boolean isReady() {
        return !destroyed && adView == null;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isExpired() {
        return false;
    }

    public void setInteractionListener(LtAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        show(container, width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showAd(Activity activity) {
        show(activity.findViewById(android.R.id.content), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void show(ViewGroup container, int w, int h) {
        Context ctx = container.getContext();
        FrameLayout view = new FrameLayout(ctx);
        view.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        TextView label = new TextView(ctx);
        label.setText("广告 " + placeId);
        label.setTextColor(Color.WHITE);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        TextView close = new TextView(ctx);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        view.setOnClickListener(v -> clicked());
        close.setOnClickListener(v -> close(view));
        container.addView(view, new ViewGroup.LayoutParams(w, h));
        adView = view;
        shown();
    }

    protected void shown() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    protected void clicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Takes the ad's view off the screen and reports the close.
     */
    protected void close(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (listener != null) {
            listener.onClosed();
        }
    }

    public void destroy() {
        destroyed = true;
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
