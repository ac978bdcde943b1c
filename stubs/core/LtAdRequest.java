package core;

/**
 * Stand-in for the ad SDK (an ad service, not rebuilt): a load request, here as the loader.LtAdLoader
 * entry point builds it; the other entry points' requests are this one under their own builders.
 * The stand-in answers at once and with one ad, so it keeps only the placement and the size; a
 * request with a size asks for a template (express) native ad.
 */
public class LtAdRequest {

    protected String slotId;
    protected int width;
    protected int height;

    public String getSlotId() {
        return slotId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {

        private final LtAdRequest request = new LtAdRequest();

        public Builder slotId(String slotId) {
            request.slotId = slotId;
            return this;
        }

        public Builder size(int width, int height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public Builder timeout(int timeout) {
            return this;
        }

        public Builder adCount(int adCount) {
            return this;
        }

        public Builder userId(String userId) {
            return this;
        }

        public Builder extra(String key, Object value) {
            return this;
        }

        public LtAdRequest build() {
            return request;
        }
    }
}
