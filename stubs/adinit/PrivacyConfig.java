package adinit;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the app's privacy switches handed to init.
 * The stand-in collects no device data, so it reads none of them.
 */
public interface PrivacyConfig {

    boolean isUsReqeustAndroidId();

    boolean isUsRequestImei();

    boolean isUsRequestOAid();

    boolean isUsRequestInstallPackages();

    boolean isUsRequestLocation();
}
