package com.yd.saas.api.mixNative;

/**
 * Stand-in for the YD mediation host (not served): the app facts a download ad shows.
 */
public interface NativeAdAppInfo {

    /**
     * A click on one of the facts.
     */
    interface ClickEvent {
    }

    String getAppName();

    String getAppPermissionUrl();

    String getAppPrivacyUrl();

    String getAppVersion();

    String getFunctionUrl();

    String getPublisher();

    ClickEvent getFunctionClick();

    ClickEvent getPermissonClick();

    ClickEvent getPrivacyClick();
}
