package com.elvazo.ltsdk.core.kat.entity;

/**
     * 网络形式
     */
    public enum BidRequestEntity$ConnectType {
        /**
         * unknown_g (3) is separate from unknown (0). Codes equal ordinals here, but read value,
         * not ordinal.
         */
        unknown(0), ethernet(1), wifi(2), unknown_g(3), two_g(4), three_g(5), four_g(6), five_g(7);
        public final int value;

        BidRequestEntity$ConnectType(int value) {
            this.value = value;
        }
    }
