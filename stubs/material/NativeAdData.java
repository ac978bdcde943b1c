package material;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a native ad's material. The stand-in's ads
 * have a title, a description and the requested size; their type, pictures, video and app are the
 * Material the stand-in holds as a setting (adsdk.AdSdkManager.setNativeMaterial), by default a
 * plain ad with none of them; the logo is a plain "广告" label.
 */
public class NativeAdData {

    /**
     * What a native ad answers besides its title, description and size; adType 1 is a download ad.
     */
    public static class Material {
        public int adType;
        public String logoUrl;
        public String iconUrl;
        public String imageUrl;
        public String videoUrl;
        public double videoDuration;
        public String appName;
        public String appVersion;
        public String publisher;
        public String permissionUrl;
        public String privacyUrl;
        public String functionUrl;
    }

    private final Context context;
    private final String title;
    private final String desc;
    private final int imageWidth;
    private final int imageHeight;
    private final Material material;

    public NativeAdData(Context context, String title, String desc, int imageWidth, int imageHeight, Material material) {
        this.context = context;
        this.title = title;
        this.desc = desc;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.material = material;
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
     * 0: a plain ad; 1: an app download ad.
     */
    public int getAdType() {
        return material.adType;
    }

    public View getAdLogo() {
        TextView logo = new TextView(context);
        logo.setText("广告");
        logo.setTextColor(Color.WHITE);
        logo.setBackgroundColor(Color.GRAY);
        return logo;
    }

    public String getLogoUrl() {
        return material.logoUrl;
    }

    public String getIconUrl() {
        return material.iconUrl;
    }

    public String getImageUrl() {
        return material.imageUrl;
    }

    public String getVideoUrl() {
        return material.videoUrl;
    }

    public double getVideoDuration() {
        return material.videoDuration;
    }

    public String getAppName() {
        return material.appName;
    }

    public String getAppVersion() {
        return material.appVersion;
    }

    public String getPublisher() {
        return material.publisher;
    }

    public String getPermissionUrl() {
        return material.permissionUrl;
    }

    public String getPrivacyUrl() {
        return material.privacyUrl;
    }

    public String getFunctionUrl() {
        return material.functionUrl;
    }
}
