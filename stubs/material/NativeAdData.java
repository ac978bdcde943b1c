package material;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a native ad's material. The stand-in's ads
 * are plain: a title, a description and the requested size, with no pictures, video or app, so
 * those getters answer nothing; the logo is a plain "广告" label.
 */
public class NativeAdData {

    private final Context context;
    private final String title;
    private final String desc;
    private final int imageWidth;
    private final int imageHeight;

    public NativeAdData(Context context, String title, String desc, int imageWidth, int imageHeight) {
        this.context = context;
        this.title = title;
        this.desc = desc;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * 0: a plain ad; 1 would be an app download ad.
     */
    public int getAdType() {
        return 0;
    }

    public View getAdLogo() {
        TextView logo = new TextView(context);
        logo.setText("广告");
        logo.setTextColor(Color.WHITE);
        logo.setBackgroundColor(Color.GRAY);
        return logo;
    }

    public String getLogoUrl() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public double getVideoDuration() {
        return 0;
    }

    public String getAppName() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public String getPublisher() {
        return null;
    }

    public String getPermissionUrl() {
        return null;
    }

    public String getPrivacyUrl() {
        return null;
    }

    public String getFunctionUrl() {
        return null;
    }
}
