package slot;

import core.LtAdRequest;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a native request of the sdk.AdSdk entry
 * point.
 */
public class AdSlot extends LtAdRequest {

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setPlaceId(String placeId) {
            slot.slotId = placeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
