package ad;

import core.LtAdRequest;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a reward video or splash request of the
 * sdk.AdManager entry point.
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

        public AdSlot build() {
            return slot;
        }
    }
}
