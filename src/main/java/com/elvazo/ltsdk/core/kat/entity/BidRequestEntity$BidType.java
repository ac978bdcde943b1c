package com.elvazo.ltsdk.core.kat.entity;

public enum BidRequestEntity$BidType {
        /**
         * 0 marks an unknown bid type. cpm is 1 and cpc is 2.
         */
        unknown(0), cpm(1), cpc(2);
        final int value;

        BidRequestEntity$BidType(int value) {
            this.value = value;
        }
    }
