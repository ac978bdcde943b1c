package core;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): the events every shown ad reports. Each
 * format's interaction listener is one of these.
 */
public interface LtAdListener {

    void onAdShow();

    void onAdClicked();

    void onClosed();
}
