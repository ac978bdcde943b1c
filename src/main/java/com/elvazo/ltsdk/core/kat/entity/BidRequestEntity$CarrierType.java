package com.elvazo.ltsdk.core.kat.entity;

// 运营商
    public enum BidRequestEntity$CarrierType {
        /**
         * 0 means unknown carrier. The value is public, so code outside the package can read it.
         */
        unknown(0), mobile(1), unicom(2), telecom(3);

        public final int value;

        BidRequestEntity$CarrierType(int value) {
            this.value = value;
        }
    }
