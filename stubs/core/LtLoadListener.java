package core;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the answer to a load, one ad or a failure.
 * Each format's load listener is one of these.
 */
public interface LtLoadListener<T extends LtBaseAd> {

    void onLoaded(T ad);

    void onAdLoadFailed(int code, String msg);
}
