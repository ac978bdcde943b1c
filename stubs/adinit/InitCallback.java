package adinit;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to init.
 */
public interface InitCallback {

    void onSdkInitSuccess();

    void onSdkInitFailed(int code, String msg);
}
