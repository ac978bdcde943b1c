package com.elvazo.ltsdk.core.kat.entity;

/**
 * There is only one constant, SHAKE, with code 2501, and its value is final.
 */
public enum AdsTemplate$ShakeType {
        SHAKE(2501);

        private final int value;

        AdsTemplate$ShakeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
