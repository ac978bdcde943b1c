package adbase;

import core.LtAdRequest;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a banner or interstitial request of the
 * AdSdkManager entry point.
 */
public class AdRequest extends LtAdRequest {

    public static class Builder {

        private final AdRequest request = new AdRequest();

        public Builder setPlaceId(String placeId) {
            request.slotId = placeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
