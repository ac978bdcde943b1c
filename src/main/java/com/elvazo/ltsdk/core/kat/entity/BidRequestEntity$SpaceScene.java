package com.elvazo.ltsdk.core.kat.entity;

/**
     * 广告场景
     */
    public enum BidRequestEntity$SpaceScene {
        /**
         * 0 means unknown scene. The value is public and equals each constant's ordinal.
         */
        unknown(0), feeds(1), banner(2), incentive(3), splash(4), touch(5), interstitial(6);
        public final int value;

        BidRequestEntity$SpaceScene(int value) {
            this.value = value;
        }
    }
