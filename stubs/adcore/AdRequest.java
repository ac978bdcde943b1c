package adcore;

import core.LtAdRequest;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a banner or interstitial request of the
 * adsdk.AdLoader entry point.
 */
public class AdRequest extends LtAdRequest {

    public static class Builder {

        private final AdRequest request = new AdRequest();

        public Builder setSlotId(String slotId) {
            request.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setSize(int width, int height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
