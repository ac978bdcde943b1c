package com.elvazo.ltsdk.core.kat.entity;

/**
 * Codes are strings, 21101 to 21104, unlike the int codes of the other AdsTemplate enums.
 */
public enum AdsTemplate$FeedsTemplate {
        LEFT_AND_RIGHT("21101"),
        RIGHT_AND_LEFT("21102"),
        TOP_AND_BOTTOM("21103"),
        BOTTOM_AND_TOP("21104");

        private String value;

        private AdsTemplate$FeedsTemplate(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
