package com.elvazo.ltsdk.core.kat.entity;

public enum BidRequestEntity$InteractionType {
        /**
         * 0 means unknown. Codes 1 to 5 follow declaration order.
         */
        unknown(0), appDownload(1), deeplink(2), landing_url(3), mini_program(4), universal_link_url(5);
        final int value;

        BidRequestEntity$InteractionType(int value) {
            this.value = value;
        }
    }
