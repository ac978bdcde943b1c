package com.elvazo.ltsdk.core.kat.entity;

// 操作系统
    public enum BidRequestEntity$OsType {
        /**
         * 0 means unknown. android is 1 and ios is 2.
         */
        unknown(0), android(1), ios(2);
        final int value;

        BidRequestEntity$OsType(int value) {
            this.value = value;
        }
    }
