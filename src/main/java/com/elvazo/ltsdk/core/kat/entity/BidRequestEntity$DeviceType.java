package com.elvazo.ltsdk.core.kat.entity;

public enum BidRequestEntity$DeviceType {
        /**
         * 0 means unknown. The value is package-private, so it can only be read within this
         * package.
         */
        unknown(0), mobile(1), pad(2);
        final int value;

        BidRequestEntity$DeviceType(int value) {
            this.value = value;
        }
    }
