/*
 * Carries one ad's data as public fields that other code fills in, plus a MacroCommon that the
 * unit owns for click positions. The two media checks decide the ad's kind. A non-empty videoUrl
 * makes it a video ad. Only when there is no video does an image URL found by AdImageHelper make
 * it an image ad, so an ad can be neither.
 */
package com.elvazo.ltsdk.gt.api.base.models;

import com.elvazo.ltsdk.gt.api.base.models.rtb.Image;

import java.util.List;

import helper.AdImageHelper;
import helper.AdTracker;

/**
 * One ad as the SDK shows it: its media (a video URL, or images), how it is clicked through, the
 * reward view's settings and its tracking session.
 */
public class AdgainAdUnit {
    public String videoUrl;
    public List<Image> images;
    /** 2: opens a deep link, 3: downloads an app. */
    public int interactionType;
    public String deeplinkUrl;
    /** The settings of the ad's kind, such as a VideoAdConfig. */
    public Object adConfig;
    /** Null when the ad is not tracked. */
    public AdTracker sessionManager;

    public int mcr;
    /** 1, 2 or other: the size of the reward view's controls. */
    public int closeStyle;
    /** 100: the reward view may be closed at once. */
    public int skipTotalTime;
    public long rewardOpenAppTime;

    /**
     * Created with the unit and never replaced, so every caller of getMacroCommon writes to and
     * reads the same click record.
     */
    private final MacroCommon macroCommon = new MacroCommon();

    /**
     * An empty string counts as no video, the same as null.
     */
    public boolean isVideoAd() {
        return videoUrl != null && !videoUrl.isEmpty();
    }

    public boolean isImageAd() {
        return !isVideoAd() && AdImageHelper.getImageUrl(this) != null;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public Object getAdConfig() {
        return adConfig;
    }

    public AdTracker getSessionManager() {
        return sessionManager;
    }

    public MacroCommon getMacroCommon() {
        return macroCommon;
    }
}
